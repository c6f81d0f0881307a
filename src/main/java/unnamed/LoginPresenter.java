package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norvavio.moffice.cloudstorage.internal.kuaipan.Kuaipan;
import cn.norvavio.moffice_eng.R;

/**
 * The Kuaipan login view and its sign-in: the typed account is signed in off the UI thread, saved
 * with the storage on success, and the file list shown. Kuaipan shares the remember-me setting
 * and token of the LiveSpace accounts.
 */
public final class LoginPresenter {
    /** Set while the QQ sign-in page stands in for the login form; it has no stand-in here. */
    public boolean qqLoginActive;
    private final Kuaipan kuaipan;
    private final Context context;
    private final LoginViewController loginView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String user = "";
    private String password = "";

    public LoginPresenter(Kuaipan kuaipan, boolean fullScreen) {
        this.kuaipan = kuaipan;
        this.context = kuaipan.activity;
        this.loginView = new LoginViewController(this.context, new LoginListener() {
            @Override
            public void onLogin(String userName, String password, String port, boolean autoLogin) {
                LoginPresenter.this.user = userName;
                LoginPresenter.this.password = password;
                StoragePrefs.getInstance().setLiveSpaceAutoLogin(autoLogin);
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(context.getString(R.string.CS_ERROR_ACCOUNT_NIL), Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(context.getString(R.string.CS_ERROR_PASSWORD_NIL), Toast.LENGTH_SHORT);
                } else {
                    startLogin();
                }
            }
        }, fullScreen, CloudStorageConfig.featureEnabled);
    }

    public static boolean isRememberLogin() {
        return StoragePrefs.getInstance().isLiveSpaceAutoLogin();
    }

    public final ViewGroup getLoginView() {
        return loginView.getRootView();
    }

    /** Fills the form with the account the storage keeps. */
    public final void loadSavedCredentials() {
        user = kuaipan.storageInfo.decodeUserName();
        password = kuaipan.storageInfo.decodePassword();
        loginView.setUserName(user);
        loginView.setPassword(password);
        loginView.setAutoLoginChecked(isRememberLogin());
    }

    /** Signs in with the form's account; an empty field is left to validateInput. */
    public final void startLogin() {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            validateInput();
            return;
        }
        loginView.prepareLogin();
        kuaipan.setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CloudErrorCode result = CloudErrorCode.FSE_OK;
                try {
                    kuaipan.userInfo.login(user, password);
                } catch (CloudException e) {
                    result = e.getErrorCode();
                }
                final CloudErrorCode code = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(code);
                    }
                });
            }
        }).start();
    }

    private void onLoginResult(CloudErrorCode code) {
        kuaipan.setLoading(false);
        if (code == CloudErrorCode.FSE_OK) {
            kuaipan.storageInfo.setCredentials(user, password);
            kuaipan.saveStorage();
            kuaipan.showListView();
        } else if (code == CloudErrorCode.FSE_NAME_PASSWORD_ERROR) {
            ToastUtil.show(context.getString(R.string.CS_ERROR_LOGIN_FAILED_SHOW_NAME_PASS_ERROR), Toast.LENGTH_SHORT);
            clearPassword();
        } else {
            ToastUtil.show(context.getString(R.string.CS_ERROR_LOGIN_FAILED), Toast.LENGTH_SHORT);
        }
    }

    /** Puts the cursor in the first empty field. */
    public final void validateInput() {
        if (TextUtils.isEmpty(user)) {
            loginView.focusUserName();
        } else if (TextUtils.isEmpty(password)) {
            loginView.focusPassword();
        }
    }

    public final void clearPassword() {
        password = "";
        loginView.clearLoginFields();
    }
}
