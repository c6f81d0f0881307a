/*
 * Runs the group cloud login dialog. The constructor builds and shows a LoginViewController in a
 * busy, disabled state, and loadSavedCredentials fills it from the stored account. A submit
 * through loginListener, or a call to login, starts SmartBizLoginTask on a new thread. The task
 * logs in through the connector and, on success, stores the credentials and the remember marker.
 * It then posts a LoginResult to resultHandler, which shows the file list or a toast and ends the
 * loading state. The domain, user name, password and remember fields are written before each
 * thread starts and read by it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import android.widget.Toast;
import cn.norvavio.moffice.cloudstorage.internal.smartbiz.SmartBiz;

import cn.norvavio.moffice_eng.R;
import unnamed.LoginErrors.LoginException;
import unnamed.LoginErrors.LoginFailedException;

/**
 * 集团云存储登录类
 */
public final class SmartBizLogin {
    /**
     * Written into storageInfo.port after a successful login when remembering is on, and an empty
     * string otherwise; isAutoLogin compares against it.
     */
    public static String AUTO_LOGIN_TAG = "autologin";
    private String domain = "";
    private String userName = "";
    private String password = "";
    /**
     * login() uses whatever these fields hold, so without an earlier onLogin the remember flag
     * stays true.
     */
    private boolean rememberPassword = true;

    private Context context;
    private SmartBiz smartBiz;
    private LoginViewController loginView;

    /**
     * 构造函数
     *
     * @param smartBiz
     */
    public SmartBizLogin(SmartBiz smartBiz) {
        this.context = smartBiz.activity;
        this.smartBiz = smartBiz;

        // One setting drives both view flags, passed as opposites.
        boolean showRegisterView = CloudStorageConfig.featureEnabled;
        loginView = new LoginViewController(this.context, loginListener,
                !showRegisterView, showRegisterView);

        // 设置登录对话框标题
        loginView.setHeadText(this.smartBiz.storageInfo.name);

        loginView.hideRegisterButton(false);

        // The dialog starts busy and disabled before it is shown.
        loginView.setBusyState(true); // 设置忙碌状态
        loginView.setEnabledState(false);

        loginView.showLoginDialog(); // 显示登录界面
        loginView.getRootView().requestFocus();
    }

    /**
     * validate input
     */
    public final void validateInput() {
        // Fields are checked in the order domain, user name, password; only the first empty one
        // picks a view call, and nothing happens when all are filled.
        if (domain.length() == 0) {
            loginView.saveLogin();
        } else if (userName.length() == 0) {
            loginView.showLogin();
        } else if (password.length() == 0) {
            loginView.hideLogin();
        }
    }

    /**
     * Whether auto login is saved and checked
     *
     * @return
     */
    public final boolean isAutoLogin() {
        boolean isAutoLogin = false;
        if (loginView != null) {
            isAutoLogin = loginView.isAutoLoginChecked();
        }
        // Both must hold: the stored port carries the auto-login marker and the view's checkbox is
        // checked. Without a view the result is false.
        return AUTO_LOGIN_TAG.equals(smartBiz.storageInfo.port) && isAutoLogin;
    }

    /**
     * 登录监听器
     */
    LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin(String username, String password, String domain,
                            boolean remember) {
            // The domain is read from the view, not from the domain parameter.
            loginView.prepareLogin();
            SmartBizLogin.this.domain = loginView.getDomain();
            SmartBizLogin.this.userName = username;
            SmartBizLogin.this.password = password;
            SmartBizLogin.this.rememberPassword = remember;

            smartBiz.setLoading(true);
            // The login runs off the UI thread, and its outcome comes back only through
            // resultHandler.
            new Thread(new SmartBizLoginTask()).start();
        }

        @Override
        public void onRegister() {
        }
    };

    /**
     * Login to cloud storage
     */
    public final void login() {
        // Unlike onLogin, this path closes the dialog first and reuses the stored field values,
        // such as those from loadSavedCredentials.
        loginView.dismissLoginDialog();
        smartBiz.setLoading(true);
        new Thread(new SmartBizLoginTask()).start();
    }

    /**
     * 获取登录界面
     *
     * @return
     */
    public final ViewGroup getView() {
        return loginView.getRootView();
    }

    /**
     * 在登录窗口, 加载保存的信息
     */
    public final void loadSavedCredentials() {
        boolean generateCredentials = true;
        // The saved name has the form domain+user; for example, "dept+user1" splits into domain
        // "dept" and user "user1". Anything after a second plus sign is dropped.
        this.userName = smartBiz.storageInfo.decodeUserName();
        if (this.userName != null && this.userName.contains("+")) {
            this.domain = this.userName.split("\\+")[0];
            this.userName = this.userName.split("\\+")[1];
        } else {
            this.domain = "";
        }
        this.password = smartBiz.storageInfo.decodePassword();
        // The password is put back in the view only when both domain and user are non-empty and
        // isAutoLogin is true; otherwise it is cleared.
        if (this.domain.equals("") || this.userName.equals("")) {
            generateCredentials = false;
        }

        loginView.setDomain(domain);
        loginView.setUserName(userName);
        if (generateCredentials && isAutoLogin()) {
            loginView.setPassword(password);
        } else {
            clearPassword();
        }
        // Runs last so the view state reflects the fields just loaded.
        validateInput();
    }

    /**
     * 清空帐号密码
     */
    public final void clearPassword() {
        this.password = "";
        if (loginView != null) {
            loginView.clearLoginFields();
        }
    }

    /**
     * 登录结果
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The key must match the one the login task puts into the bundle.
            LoginResult result = (LoginResult) msg.getData().getSerializable(
                    "FSResult");
            switch (result) {
                case OK:
                    smartBiz.showListView();
                    break;
                case LOGINFALSE:
                    ToastUtil.show(context.getString(R.string.documentmanager_loginView_toastNamePasswordError), Toast.LENGTH_SHORT);
                    // The password is cleared only when the app is not already logged in.
                    if (!smartBiz.isLoggedIn()) {
                        clearPassword();
                    }
                    break;
                default:
                    ToastUtil.show(context.getString(R.string.documentmanager_loginView_toastNetError), Toast.LENGTH_SHORT);
                    break;

            }
            // Loading ends for every result, including errors.
            smartBiz.setLoading(false);
        }
    };

    /**
     * Login task
     */
    final class SmartBizLoginTask implements Runnable {
        public void run() {
            LoginResult result = LoginResult.OK;
            try {
                // The connector gets "domain:user", while storage keeps "domain+user", the form
                // that loadSavedCredentials splits.
                smartBiz.connector.login(domain + ":" + userName, password);
                smartBiz.storageInfo.setCredentials(domain + "+" + userName,
                        password);
                // Credentials and the remember marker are saved only after login succeeds; any
                // exception skips all three steps.
                smartBiz.storageInfo.port = rememberPassword ? AUTO_LOGIN_TAG : "";
                smartBiz.saveStorage();
            } catch (LoginException e) {
                // The class must match exactly, so any subclass of LoginFailedException is
                // reported as a connection error.
                if (e.getClass().equals(new LoginFailedException().getClass()))
                    result = LoginResult.LOGINFALSE;
                else
                    result = LoginResult.CONNECTIONERROR;
            } catch (Exception e) {
                result = LoginResult.CONNECTIONERROR;
            }

            // The message is built on the worker thread and handled on the thread that owns
            // resultHandler.
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putSerializable("FSResult", result);
            msg.setData(bundle);
            resultHandler.sendMessage(msg);
        }
    }
}
