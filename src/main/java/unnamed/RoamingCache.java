package unnamed;

import android.content.Context;
import android.view.Window;

/**
 * What a roaming login keeps between attempts: the window whose soft input mode the login
 * changed and the mode to give back, and the login view or dialog, built once and reused.
 */
public final class RoamingCache {
    public Context mContext;
    public Window window;
    public int previousSoftInputMode;
    public QingLoginPresenter loginPresenter;
    public LoginDialogController loginDialogController;

    public RoamingCache(Context context) {
        this.mContext = context;
    }

    private void restoreSoftInputMode() {
        if (window != null) {
            window.setSoftInputMode(previousSoftInputMode);
        }
    }

    /**
     * Ends a login: the window gets its keyboard mode back, and a successful login refreshes the
     * user's details and record list, shows the roaming tab as the user's sync setting says and
     * rebuilds the storage list, which lists the cloud documents only while signed in.
     */
    public final class LoginCallbackAdapter implements LoginCallback {
        @Override
        public void onLoginSuccess() {
            restoreSoftInputMode();
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_refresh_userinfo);
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_refresh_first);
            EventCenter.getInstance().dispatch(null, EventId.documentManager_file_roaming_tab_enable, RoamingManager.isRoamingEnabled());
            EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData);
        }

        @Override
        public void onLoginFailed() {
            restoreSoftInputMode();
        }

        @Override
        public void cancel() {
            restoreSoftInputMode();
        }
    }
}
