/*
 * Shows a network setting dialog for templates and holds the context and broadcast receiver that
 * TemplateDialog and TemplateEventRouter use. The dialog is built on the first call and reused
 * afterwards; its OK button only dismisses it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice_eng.R;

public final class TemplateSettingHelper {
    CustomDialog settingDialog;
    /**
     * Set and cleared by TemplateDialog: registered on each showing, unregistered on dismiss.
     */
    BroadcastReceiver historyReceiver;
    public Context mContext;

    public TemplateSettingHelper(Context context) {
        this.mContext = context;
    }

    public final void showSettingDialog() {
        if (this.settingDialog == null) {
            this.settingDialog = new CustomDialog(this.mContext, CustomDialog.IconType.info);
            this.settingDialog.setTitle(R.string.documentmanager_template_setting);
            this.settingDialog.setContent(NetworkSettingView.createNetworkSettingView(this.mContext, null));
            this.settingDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    TemplateSettingHelper.this.settingDialog.dismiss();
                }
            });
        }
        // Showing is skipped while the dialog is already visible.
        if (!this.settingDialog.isShowing()) {
            this.settingDialog.show();
        }
    }
}
