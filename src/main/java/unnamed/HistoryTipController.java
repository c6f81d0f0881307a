/*
 * Drives the first-start tips on the document manager through a Handler with three message codes:
 * 1 shows the history tip popup, 2 runs the first-start privacy and law-info flow, and 3 shows the
 * flow-tip dialog. checkPurchaseState queues code 2. The PrivacyTipsDialogs callback calls
 * showLanguageTip, which queues code 1, and cancelPendingMessages drops all three. The popup lives
 * in the static currentTip, which every instance shares.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

public final class HistoryTipController {
	HistoryFiles historyFiles;

	Activity activity;

	public Handler messageHandler;

	/**
	 * showTip and case 1 both overwrite this field, so dismissTip acts only on the popup created
	 * last.
	 */
	static ArrowPopup currentTip;

	LayoutInflater inflater;

	public boolean tipsEnabled;

	PrivacyTipsDialogs flowController;

	public HistoryTipController(HistoryFiles historyFiles) {
		this.tipsEnabled = true;
		this.messageHandler = new TipHandler();

		this.historyFiles = historyFiles;
		this.activity = historyFiles.documentManager;
		this.inflater = LayoutInflater.from(activity);

		this.flowController = new PrivacyTipsDialogs(activity,
				new Runnable() {
					public void run() {
						showLanguageTip(false);
					}
				});
	}

	public final void cancelPendingMessages() {

		messageHandler.removeMessages(1);
		messageHandler.removeMessages(2);
		messageHandler.removeMessages(3);
	}

	public static void showTip(View tipView, View anchor, boolean below,
			int pageCode) {

		currentTip = new ArrowPopup(tipView, anchor);

		currentTip.showWithPosition(below, pageCode);
	}

	public static void dismissTip() {

		if ((currentTip != null) && (currentTip.isShowing())) {

			currentTip.dismiss();
		}
	}

	public void checkPurchaseState() {

		// Skipped entirely when isJapanVersion is true; otherwise code 2 is queued only on first
		// start.
		if ((FeatureChecker.isJapanVersion())) {

			return;
		}

		if (OfficeApp.getInstance().isFirstStart()) {

			messageHandler.sendEmptyMessage(2);
		}
	}

	private class TipHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				final LinearLayout tipView = (LinearLayout) inflater.inflate(
						R.layout.documents_tips_history, null);

				TextView helpView = (TextView) tipView
						.findViewById(R.id.historyfile_tipsTextView);

				helpView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						HistoryTipController.dismissTip();

						if (FeatureChecker.isTv()) {

							return;
						}

						historyFiles.expandHistory(true);
					}
				});
				if (!FeatureChecker.isTv()) {

					View[] anchor = new View[1];

					// The start-tip anchor view is fetched through an event that fills this
					// one-slot array.
					EventCenter.getInstance().dispatch(anchor,
							EventId.documentManager_getStartTipView);
					View animationView = anchor[0];

					currentTip = new ArrowPopup(animationView, tipView);
					currentTip.show();
				}
				// Clearing showStartOnce here stops later showLanguageTip calls from queueing the
				// tip again.
				OfficeApp
						.getInstance()
						.getAppStateStore().setShowStartOnce(false);

				break;
			case 2:
				if (OfficeApp.getInstance()
						.getAppStateStore().isShowStartOnce()) {

					OfficeApp.getInstance().getSessionTimer().resetTimer();
				}

				// When isNoNet or isMiit is true the OEM flow tips are shown. Otherwise the
				// law-info dialog is shown if enabled, or else the flow is closed and first start
				// is marked done. The timer calls run only while showStartOnce is set.
				if (FeatureChecker.isNoNet() || FeatureChecker.isMiit()) {

					flowController.showOemFlowTips();
				} else {
					if (FeatureChecker.getInstance().isLawInfoShown()) {

						flowController.showLawInfoDialog();
					} else {

						flowController.notifyDismissed();

						OfficeApp.getInstance().markFirstStartDone(false);
					}

					if (OfficeApp.getInstance()
							.getAppStateStore().isShowStartOnce()) {

						OfficeApp.getInstance().getSessionTimer().recordFirstElapsed();
					}
				}

				break;
			case 3:
				DocumentDialogs.showFlowTipDefault(activity, "FlowTip",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Accepting the flow tip re-runs checkPurchaseState; declining
								// finishes the activity.
								checkPurchaseState();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								activity.finish();
							}
						});
			}
		}
	}

	/**
	 * Runs only while showStartOnce is set; requiresDelay posts code 1 after 2000 ms instead of at
	 * once.
	 */
	public final void showLanguageTip(boolean requiresDelay) {

		if (OfficeApp.getInstance()
				.getAppStateStore().isShowStartOnce()) {

			String tipType = "language-" + ServerConfig.locale;
			OfficeApp.getInstance().trackPageViewNamed(tipType);

			if (requiresDelay) {

				messageHandler.sendEmptyMessageDelayed(1, 2000L);
			} else {

				messageHandler.sendEmptyMessage(1);
			}
		}
	}

}
