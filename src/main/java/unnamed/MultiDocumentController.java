/*
 * Ties the title bar's multi-document button to a document list through the EventBus. On
 * Multi_button_clicked it creates the DocumentViewPresenter once, stops a running slide show, and
 * binds the presenter to the multi button with the current document name. The count callback
 * writes the open-document count back onto the title bar. On phone_activity_onPause it dismisses
 * the presenter's view if a presenter exists. The constructor registers both listeners and
 * onDestroy unregisters them.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.phone.control.titlebar.MainTitleBarLayout;

public final class MultiDocumentController implements ActionItem.Destroyable
{
	Context mContext;
	MainTitleBarLayout titleBarLayout;
	DocumentViewPresenter multiDocDialog;

	public MultiDocumentController(Context context, MainTitleBarLayout titleBarLayout, View view)
	{
		this.mContext = context;
		this.titleBarLayout = titleBarLayout;
		this.anchorView = view;
		EventBus.getInstance().register(EventBus.EventType.Multi_button_clicked, multiButtonListener);
		EventBus.getInstance().register(EventBus.EventType.phone_activity_onPause, pauseListener);
	}

	@Override
	public void onDestroy()
	{
		EventBus.getInstance().unregister(EventBus.EventType.Multi_button_clicked, multiButtonListener);
		EventBus.getInstance().unregister(EventBus.EventType.phone_activity_onPause, pauseListener);
	}

	/**
	 * Field initializers run before the constructor body, so both listeners below are non-null
	 * when the constructor registers them.
	 */
	private View anchorView = null;

	private EventBus.Listener pauseListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			if (multiDocDialog != null)
			{
				multiDocDialog.viewBinder.dismiss();
			}
		}
	};

	private EventBus.Listener multiButtonListener = new EventBus.Listener()
	{
		@Override
		public void onEvent(Object[] data)
		{
			if (multiDocDialog == null)
			{
				DocumentListPopup.CountListener countListener = new DocumentListPopup.CountListener()
				{
					public void onCountChanged(int count)
					{
						titleBarLayout.getAppTitleBar().setMutliDocumentCount(count);
					}
				};

				multiDocDialog = new DocumentViewPresenter(mContext, FileRecord.FileType.PPT, countListener);
			}

            if (Presentation.getInstance().getPresentationModel().getPlayControl().isActive()) {
                Presentation.getInstance().getPresentationModel().getPlayControl().stop();
            }
            multiDocDialog.bindView(titleBarLayout.getAppTitleBar().getMultiButton(), Presentation.getInstance().getDocument().getDocumentName());
		}
	};
}
