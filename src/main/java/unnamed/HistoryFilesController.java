package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the history page's network work (the daily notice fetch) while the page is shown. The
 * first time, HistoryFilesPage asks through message 3 for the flow tip, and the work starts only
 * once the user accepts it. Messages reach callback, which the page clears when it is destroyed.
 */
final class HistoryFilesController {
	static final int MSG_CHECK_INFO_FETCH = 1;
	static final int MSG_SHOW_FLOW_TIP = 3;
	/** Delay before the fetch, so it does not slow the page's first layout. */
	private static final long CHECK_DELAY = 1000;

	Context mContext;
	Handler.Callback callback;
	/** True until the flow tip has been asked for once. */
	boolean pendingFlowTip = true;
	final Handler handler;

	HistoryFilesController(Context context) {
		this.mContext = context;
		this.callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_CHECK_INFO_FETCH:
					EventCenter.getInstance().dispatch(null, EventId.documentManager_checkInfoFetch);
					return true;
				case MSG_SHOW_FLOW_TIP:
					if (mContext != null) {
						DocumentDialogs.showFlowTipDefault(mContext, "FlowTip",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										resume();
									}
								}, null);
					}
					return true;
				default:
					return false;
				}
			}
		};
		this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Handler.Callback target = HistoryFilesController.this.callback;
				return target != null && target.handleMessage(msg);
			}
		});
	}

	/** Schedules the network work again; a fetch still pending is replaced. */
	final void resume() {
		this.handler.removeMessages(MSG_CHECK_INFO_FETCH);
		this.handler.sendEmptyMessageDelayed(MSG_CHECK_INFO_FETCH, CHECK_DELAY);
	}

	/** Drops the work and the flow tip that are still pending. */
	final void stop() {
		this.handler.removeMessages(MSG_CHECK_INFO_FETCH);
		this.handler.removeMessages(MSG_SHOW_FLOW_TIP);
	}
}
