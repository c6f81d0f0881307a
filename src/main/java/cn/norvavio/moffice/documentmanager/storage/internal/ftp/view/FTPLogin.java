/*
 * Builds the login form for one FTP account, with the register and server fields hidden and the
 * stored user name filled in. Submitting hides the keyboard, shows progress and runs the login on
 * a new thread. The result is posted back through a main-looper handler, where progress is hidden
 * and either the file list appears or a toast shows the error.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.ftp.view;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FTPFiles;

import unnamed.FtpException;
import unnamed.LoginListener;

/**
 * Login screen of one FTP account: user name and password for the account's server. The login
 * runs off the UI thread; on success the file list is shown.
 */
public class FTPLogin extends LinearLayout {
    private final FTPFiles ftpFiles;
    private final LoginView loginView;
    /**
     * Bound to the main looper so the worker thread's result reaches the views only on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FTPLogin(FTPFiles ftpFiles, boolean rememberLoginInfo) {
        super(ftpFiles.activity);
        this.ftpFiles = ftpFiles;
        loginView = new LoginView(ftpFiles.activity, new LoginListener() {
            public void onLogin(String userName, String password, String server, boolean autoLogin) {
                loginView.hideInputMethod();
                loginView.setProgressVisible(true);
                login(userName, password, autoLogin);
            }
        }, rememberLoginInfo);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loginView.setRegisterVisible(false);
        loginView.setServerVisible(false);
        addView(loginView);
        reset();
    }

    private void login(final String userName, final String password, final boolean autoLogin) {
        new Thread(new Runnable() {
            public void run() {
                // 0 means success; any failure stores a string resource id, so one int both flags
                // and names the error.
                int error = 0;
                try {
                    ftpFiles.ftpManager.login(userName, password);
                    if (autoLogin) {
                        // Credentials go into the account only when autoLogin is set and the login
                        // call did not throw; they are persisted later on the UI thread.
                        ftpFiles.account.setCredentials(userName, password);
                    }
                } catch (FtpException e) {
                    // An FtpException is reported as a wrong password; any other exception is
                    // reported as a network error.
                    error = R.string.public_error_password;
                } catch (Exception e) {
                    error = R.string.public_error_network;
                }
                // Copied into a final local so the posted Runnable can read it.
                final int message = error;
                handler.post(new Runnable() {
                    public void run() {
                        loginView.setProgressVisible(false);
                        if (message == 0) {
                            if (autoLogin) {
                                // The account is saved before the list is shown, and only for
                                // auto-login.
                                ftpFiles.saveAccount();
                            }
                            ftpFiles.showFileList();
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /** The account's name, or the name of the file waiting to be saved into it. */
    public void updateTitle() {
        // A pending upload's title wins over the account name whenever it is non-null.
        String uploadTitle = Storage.getUploadTitle();
        loginView.setStorageTittle(uploadTitle != null ? uploadTitle : ftpFiles.account.name);
    }

    /** Empties the form but for the stored user name. */
    public void reset() {
        loginView.reset();
        String userName = ftpFiles.account.getUserName();
        // With no stored name the field stays as reset left it.
        if (userName != null) {
            loginView.setUserName(userName);
        }
    }
}
