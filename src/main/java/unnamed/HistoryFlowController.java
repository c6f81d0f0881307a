/*
 * Runs the first-start tip sequence through a Handler. checkFlowTips queues message 2 on first
 * start. Message 2 then either shows an OEM, privacy or law-info dialog, or marks first start
 * done. The Runnable given to PrivacyTipsDialogs can queue message 1, which dispatches the
 * start-tip event. The AppStateStore show-start-once flag is shared state: message 2 and the
 * Runnable read it, and message 1 clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.OfficeApp;

public final class HistoryFlowController {
    public PrivacyTipsDialogs privacyTipsDialogs;

    public Context mContext;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates this controller, each on a later pass of that loop rather than inside the caller.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_showstarttip);
                    OfficeApp.getInstance().getAppStateStore().setShowStartOnce(false);
                    break;
                case 2:
                    // The timer is reset here and, unless the OEM tips branch is taken, its first
                    // elapsed time is recorded below. Both happen only while the show-start-once
                    // flag is set.
                    if (OfficeApp.getInstance().getAppStateStore().isShowStartOnce()) {
                        OfficeApp.getInstance().getSessionTimer().resetTimer();
                    }

                    if (FeatureChecker.isNoNet()
                            || FeatureChecker.isMiit()) {
                        privacyTipsDialogs.showOemFlowTips();
                    } else {
                        if (FeatureChecker.getInstance().isLawInfoShown()) {
                            privacyTipsDialogs.showLawInfoDialog();
                        } else {
                            privacyTipsDialogs.notifyDismissed();
                            OfficeApp.getInstance().markFirstStartDone(false);
                        }

                        if (OfficeApp.getInstance().getAppStateStore().isShowStartOnce()) {
                            OfficeApp.getInstance().getSessionTimer().recordFirstElapsed();
                        }
                    }
                    break;
                case 3:
                    // The positive choice runs checkFlowTips again. The negative choice casts
                    // mContext to Activity, so this message needs a controller built from an
                    // Activity context or the cast throws ClassCastException.
                    DocumentDialogs.showFlowTipDefault(mContext, "FlowTip", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            checkFlowTips();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ((Activity) mContext).finish();
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    };
    public boolean enabled = true;

    public HistoryFlowController(Context context) {
        mContext = context;

        // Field initialisers run before this constructor body, so handler already exists for the
        // Runnable to post to. Message 1 is posted only while the show-start-once flag is set and
        // the language check passes.
        privacyTipsDialogs = new PrivacyTipsDialogs(mContext, new Runnable() {

            @Override
            public void run() {

                if (OfficeApp.getInstance().getAppStateStore().isShowStartOnce()) {
                    OfficeApp.getInstance().trackPageViewNamed("language-" + ServerConfig.locale);

                    // show start tip
                    if (DocUtil.isLanguageRestricted()) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    /**
     * Drops every queued message of the three kinds, so no pending dialog or event fires after the
     * caller stops the flow.
     */
    public final void cancelPendingMessages() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
    }

    /**
     * TV devices skip the flow entirely; elsewhere message 2 is queued only while the app still
     * reports first start.
     */
    public void checkFlowTips() {
        if (FeatureChecker.isTv()) {
            return;
        }
        if (OfficeApp.getInstance().isFirstStart()) {
            handler.sendEmptyMessage(2);
        }
    }

}
