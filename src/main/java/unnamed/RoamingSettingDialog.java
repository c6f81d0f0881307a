/*
 * Shows the roaming settings controller inside a full-screen cancelable dialog, creating both the
 * first time they are needed. show() opens the dialog and then refreshes the controller. Back and
 * close from the controller both dismiss that same dialog.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.R;

public final class RoamingSettingDialog {
    private static final String TAG = null;

    private CustomDialog.DecorDialog dialog;
    private RoamingSettingController settingController;

    private Context mContext;

    public RoamingSettingDialog(final Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Created once; its callbacks go back through getDialog, which by then returns the existing
     * dialog.
     */
    private RoamingSettingController getSettingController() {
        if (this.settingController == null) {
            this.settingController = new RoamingSettingController(this.mContext, new RoamingSettingController.CloseCallback() {
                @Override
                public final void onClose() {
                    getDialog().dismiss();
                }

                @Override
                public final void onBack() {
                    getDialog().dismiss();
                }
            });
        }
        return this.settingController;
    }

    private CustomDialog.DecorDialog getDialog() {
        if (this.dialog == null) {
            (this.dialog = new CustomDialog.DecorDialog(this.mContext, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out)).setCancelable(true);
            // Setting the content needs the controller's view, so building the dialog also builds
            // the controller.
            this.dialog.setContentView(getSettingController().settingView.getRootView());
        }
        return this.dialog;
    }

    public final void show() {
        getDialog().show();
        // The controller is refreshed after each show, so reopening the dialog re-reads the
        // current roaming state.
        getSettingController().refresh();
    }
}
