/*
 * Callback handed to CloudSessionManager.logout; it judges success by checking the session
 * afterwards and updates the settings view on the UI thread by posting through the logout button.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

final class CloudSettingLogoutTask
    implements Runnable
{

    final CloudSettingView settingView;

    CloudSettingLogoutTask(CloudSettingView cloudsettingview)
    {
        settingView = cloudsettingview;
    }

    @Override
    public final void run()
    {
        // View.post moves the work to the main thread, where the view and toast calls must run,
        // whatever thread the logout callback arrives on.
        settingView.logoutButton.post(new Runnable() {

            @Override
            public final void run()
            {
                android.content.Context context;
                // Success means the session no longer reports a login: the user-cancel flags are
                // cleared, a logout broadcast goes out, and the listener closes the dialog.
                if (!CloudSessionManager.getInstance(settingView.mContext).isLoggedIn())
                {
                    settingView.updateLoginState(false);
                    context = settingView.mContext;
                    ToastUtil.show(cn.norvavio.moffice_eng.R.string.documentmanager_toast_logout_ok, Toast.LENGTH_SHORT);
                    settingView.config.setUserCancelCloudFont(false);
                    settingView.config.setUserCancelCloudHistory(false);
                    Intent intent = new Intent("cn.norvavio.moffice.cloudbroadcast");
                    Bundle bundle = new Bundle();
                    bundle.putString("cn.norvavio.moffice.cloudbroadcastkey", "cn.norvavio.moffice.cloudlogout");
                    bundle.putString("cn.norvavio.moffice.cloudbroadcastvalue", "cn.norvavio.moffice.cloudlogout");
                    intent.putExtras(bundle);
                    settingView.mContext.sendBroadcast(intent);
                    settingView.listener.onLogout();
                } else
                {
                    context = settingView.mContext;
                    ToastUtil.show(cn.norvavio.moffice_eng.R.string.documentmanager_toast_logout_failed, Toast.LENGTH_SHORT);
                }
                // Runs on both paths to hide the spinner shown by the logout button click.
                settingView.progressView.setVisibility(View.GONE);
            }
        }
        );
    }

}
