/*
 * Handles the two new-document events: the blank-document listener opens the template described by
 * the event's UserInfo, and the online one switches to the online template view.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

public final class NewDocumentActions {
	Context mContext;

	public NewDocumentActions(Context context) {
		mContext = context;
		new BlankDocumentAction();
		new OnlineTemplateAction();
	}

	final class BlankDocumentAction extends AbstractEventListener {
		@Override
		public final EventId getEventId() {
			return EventId.new_blank_document;
		}

		@Override
		public final void onEvent(Object[] paramArrayOfObject1,
				Object[] paramArrayOfObject2) {
			// The event must carry a UserInfo in slot 0 of the second array.
			UserInfo item = (UserInfo) paramArrayOfObject2[0];
			if (DocumentOpener.openTemplate(mContext, item)) {
				// Tracked only when the template opened; a name of "doc" gives the event
				// "public_new_document_doc".
				OfficeApp.getInstance().trackEvent(mContext, "public_new_document_" + item.name);
			}
		}
	}

	final class OnlineTemplateAction extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] paramArrayOfObject1,
				Object[] paramArrayOfObject2) {
			new FlowTipDialog(mContext, "flow_tip_online_template",
					FeatureChecker.isNoNet()) {

				// show is overridden so that, when called, it switches to the online template view
				// rather than displaying a dialog.
				@Override
				public final void show() {
					ViewSwitcher.getInstance().showView(
							TabView.ViewId.online_template);
				}
			};
		}

		@Override
		public final EventId getEventId() {
			return EventId.new_online_document;
		}
	}
}
