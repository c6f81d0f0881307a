/*
 * Hosts the online template page. The constructor registers it with ViewSwitcher under the
 * online_template id, builds the template view and its setting helper, creates the event
 * listeners, and wraps the view in a SwitchViewPanel whose root and title bar the tab callbacks
 * use. TemplateGetter answers the new_online_document_get event with the template view.
 * needsRefresh is a one-shot request consumed by the next getContentView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.phone.template.PhoneOnlineTemplate;

public final class OnlineTemplatePage implements TabView {
	public boolean needsRefresh = false;

	private TemplateSettingHelper templateEvents;

	private Context mContext;

	PhoneOnlineTemplate onlineTemplateView;

	private SwitchViewPanel templateView = null;

	private LayoutInflater layoutInflater;

	public OnlineTemplatePage(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		ViewSwitcher.getInstance().putView(TabView.ViewId.online_template, this);

		if (this.onlineTemplateView == null) {
			this.onlineTemplateView = new PhoneOnlineTemplate(this.mContext);
			this.templateEvents = new TemplateSettingHelper(this.mContext);
			new TemplateGetter();
			new TemplateEventRouter(this.templateEvents);
		}
		this.templateView = new SwitchViewPanel(this.mContext, this);
		this.templateView.setContent(this.onlineTemplateView);
	}

	@Override
	public final View getContentView() {
		// The flag is passed on and then cleared, so setting needsRefresh causes at most one
		// refresh, on the next content request.
		this.onlineTemplateView.refreshIfNeeded(this.needsRefresh);
		this.needsRefresh = false;
		return templateView.rootView;
	}

	@Override
	public final boolean showsDashPanel() {
		return false;
	}

	@Override
	public final void onActivate() {
		templateView.titleBar.refreshMultiDocCount();
		if (mContext != null && mContext instanceof Activity) {
			OfficeApp.getInstance().trackPageView((Activity) mContext,
					".template");
		}
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void refresh2() {
		templateView.titleBar.refreshMultiDocCount();
	}

	@Override
	public final String getTitle() {
		return mContext
				.getString(cn.norvavio.moffice_eng.R.string.documentmanager_template_online_title);
	}

	@Override
	public final void willOrientationChanged(int value) {
	}

	@Override
	public final boolean onBackPressed() {
		// Returns whatever the wrapping panel's back handling returns.
		return templateView.onBackPressed();
	}

	final class TemplateGetter extends AbstractEventListener {
		@Override
		public final void onEvent(Object[] paramArrayOfObject1,
				Object[] paramArrayOfObject2) {
			// The reply goes back through slot 0 of the first array.
			paramArrayOfObject1[0] = OnlineTemplatePage.this.onlineTemplateView;
		}

		@Override
		public final EventId getEventId() {
			return EventId.new_online_document_get;
		}
	}
}
