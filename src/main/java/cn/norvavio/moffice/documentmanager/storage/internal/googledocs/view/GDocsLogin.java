/*
 * Shows a login form for a Google Docs storage account and signs in against the ClientLogin
 * endpoint on a worker thread. refreshLogin fills the form from the stored account and starts a
 * LoginTask at once when a username and password are saved and auto-login is on; otherwise it
 * waits for the user, whose submit arrives through loginCallback.onLogin. LoginTask stores the
 * returned token on gDoc.dataSource, saves credentials when auto-login is set, and posts an
 * FSResult to resultHandler. The handler either opens the file list or shows a toast, and then
 * clears the loading state. _username, _password and _isAutoLogin are written by the form
 * callbacks and read by the worker thread.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.documentmanager.storage.common.FSResult;
import cn.norvavio.moffice.documentmanager.storage.common.StorageExceptions;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDoc;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsApi;

import cn.norvavio.moffice_eng.R;
import unnamed.HttpUtils;
import unnamed.LoginListener;

public class GDocsLogin extends LinearLayout {
    private Context context;
    private GDoc gDoc;
    private LoginView _loginView;
    private String _username = null;
    private String _password = null;
    /**
     * Starts true, so the first refreshLogin can sign in with saved credentials; onLogin
     * overwrites it with the checkbox state.
     */
    private boolean _isAutoLogin = true;

    /**
     * Takes its context from the GDoc's activity, which must be an Activity because the cast below
     * sets the window's soft input mode; isGoogleDoc is passed straight to LoginView.
     */
    public GDocsLogin(GDoc GDoc, boolean isGoogleDoc) {
        super(GDoc.activity);
        this.context = GDoc.activity;
        gDoc = GDoc;
        _loginView = new LoginView(this.context, loginCallback, isGoogleDoc);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        removeAllViews();

        _loginView.setStorageTittle(gDoc.account.name);
        _loginView.setBackVisible(false);
        addView(_loginView);
        _loginView.setCloseVisible(false);
    }

    public final void refreshLogin() {
        _username = gDoc.account.getUserName();
        _password = gDoc.account.getPassword();
        // Counts as saved only when neither value equals the empty string; otherwise the else
        // branch resets the form.
        boolean isPasswordSaved = !"".equals(_username) && !"".equals(_password);
        _loginView.setUserName(_username);
        if ((isPasswordSaved) && _isAutoLogin) { //If there a saved password, login with it.
            _loginView.setAutoLoginChecked(true);
            toString();
            String tokenKey = "username=" + _username + "password=" + _password;
            _loginView.setPassword(_password);
            // The form is locked and shows loading until resultHandler clears the loading state
            // after the worker posts its result.
            if (_password.length() > 0) {
                _loginView.disableInput();
                _loginView.setLoading(true);
                new Thread(new LoginTask()).start();//login
            }
        } else {
            _loginView.reset();
        }
        // Runs in both branches, so an empty stored username shows the hint even after a reset.
        if (_username.length() == 0)
            _loginView.showUserNameHint();
    }

    public final void resetLogin() {
        if (_loginView != null)
            _loginView.reset();
    }

    LoginListener loginCallback = new LoginListener() {
        public void onRegister() {
        }

        ;

        // Stores the typed values and checkbox state in the shared fields before the worker
        // starts, because LoginTask reads them rather than taking arguments.
        public void onLogin(String username, String pwd, String captcha, boolean isAutoLogin) {
            _loginView.clearError();
            _username = username;
            _password = pwd;
            _isAutoLogin = isAutoLogin;
            _loginView.setLoading(true);
            new Thread(new LoginTask()).start();
        }

        ;

        public void onBack() {
            gDoc.onBack();
        }

        ;

        public void onClose() {
            gDoc.closeStorage();
        }

        ;
    };

    final class LoginTask implements Runnable {
        public final void run() {
            FSResult result = FSResult.SUCCESS;
            try {
                GDocsApi api = gDoc.api;
                // If the response has no "Auth=", indexOf gives -1 and substring throws; the
                // generic catch below turns that into FAILED.
                String response = HttpUtils.readText(HttpUtils.requestAuthToken(
                        "https://www.google.com/accounts/ClientLogin", _username, _password, "writely"));
                // The auth token follows "Auth=" in the ClientLogin response
                String token = response.substring(response.indexOf("Auth="), response.length()).replace("Auth=", "");

                if (token == null || "".equals(token))
                    throw new StorageExceptions.AuthenticationException();

                // The token is set before anything is saved; credentials, settings and the account
                // are stored only when auto-login is ticked, in that order.
                gDoc.dataSource.setAuthToken(token);
                if (_isAutoLogin) {
                    gDoc.account.saveCredentials(_username, _password);
                    gDoc.refreshSettings();
                    gDoc.saveAccount();
                }

            } catch (StorageExceptions.StorageException e) {
                // Only the exact AuthenticationException maps to AUTH_FAILED. Any other StorageException,
                // including a subclass, counts as FAILED.
                if (e.getClass().equals(new StorageExceptions.AuthenticationException().getClass()))
                    result = FSResult.AUTH_FAILED;
                else
                    result = FSResult.FAILED;
            } catch (Exception e) {
                result = FSResult.FAILED;
            }
            // The result goes in a Bundle under "FSResult", the same key resultHandler reads back.
            Message resultMsg = Message.obtain();
            Bundle resultData = new Bundle();
            resultData.putSerializable("FSResult", result);
            resultMsg.setData(resultData);
            resultHandler.sendMessage(resultMsg);
        }
    }

    /**
     * Built with no Looper argument, so its messages run on the thread that constructed this view,
     * which lets it touch views and show toasts.
     */
    Handler resultHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            Bundle resultData = msg.getData();
            FSResult result = (FSResult) resultData.getSerializable("FSResult");
            switch (result) {
                case SUCCESS:
                    gDoc.showFileList();
                    break;
                case AUTH_FAILED:
                    Toast.makeText(context, context.getString(R.string.storage_login_failed), Toast.LENGTH_SHORT)
                            .show();
                    // The form is reset only when gDoc reports no active login.
                    if (!gDoc.isLoggedIn())
                        _loginView.reset();
                    break;
                case FAILED:
                default:
                    Toast.makeText(context, context.getString(R.string.storage_login_failed_try_later), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            // Runs after every branch, so the loading indicator always stops once a result
            // arrives.
            _loginView.setLoading(false);
        }
    };
}
