/*
 * Shows the SmartBiz storage login form and runs the login away from the UI thread. The domain,
 * user name, password and auto-login choice are kept in fields, filled either by loadLoginInfo
 * from the saved account or by the LoginView's onLogin callback. LoginTask reads those fields on a
 * worker thread and calls the SmartBiz API. It then stores the token and credentials and posts an
 * FSResult to resultHandler. The handler shows the file list or a toast, and always ends the
 * view's busy state. login() sends whatever the fields hold at that moment, so they must be filled
 * first.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.view;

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
import cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.SmartBiz;

import cn.norvavio.moffice_eng.R;
import unnamed.LoginListener;

public class SmartBizLogin extends LinearLayout
{
  /**
   * The marker written to account.autoLoginMode when the user chose auto login; isAutoLogin
   * compares against it.
   */
  public static String AUTO_LOGIN_VALUE = "autologin";
  private String domain = "";
  private Context context;
  /**
   * Exit and close both close the storage. onLogin reads the domain from the view, because the
   * callback does not pass it, and copies all inputs into the fields before LoginTask reads them.
   */
  LoginListener loginViewCallback = new LoginListener()
  {
    public final void onExit()
    {
      SmartBizLogin.this.smartBiz.closeStorage();
    }

    public final void onClose()
    {
      SmartBizLogin.this.smartBiz.closeStorage();
    }

    public final void onLogin(String userName, String password, String serverUrl, boolean autoLogin)
    {
      SmartBizLogin.this.loginView.onLoginStarted();
      SmartBizLogin.this.domain = SmartBizLogin.this.loginView.getDomain();
      SmartBizLogin.this.userName = userName;
      SmartBizLogin.this.password = password;
      SmartBizLogin.this.autoLogin = autoLogin;
      // Marks the view busy; resultHandler clears this again for every result.
      SmartBizLogin.this.loginView.setLoggingIn(true);
      new Thread(new SmartBizLogin.LoginTask()).start();
    }

    public final void onReset()
    {
    }
  };
  private String userName = "";
  private String password = "";
  private boolean autoLogin = true;
  private LoginView loginView;
  /**
   * The no-argument Handler binds to the looper of the thread that builds this view. LoginTask's
   * result is therefore handled there, not on the worker thread.
   */
  Handler resultHandler = new Handler()
  {
    public final void handleMessage(Message message)
    {
      FSResult result = (FSResult)message.getData().getSerializable("FSResult");
      switch (result)
      {
        // Any result other than SUCCESS or AUTH_FAILED, such as ERROR, gets the "try later" toast.
        default:
          Toast.makeText(SmartBizLogin.this.context, SmartBizLogin.this.context.getString(R.string.storage_login_failed_try_later), Toast.LENGTH_SHORT).show();
          break;
        case SUCCESS:
          SmartBizLogin.this.smartBiz.showFileList();
          break;
        case AUTH_FAILED:
          Toast.makeText(SmartBizLogin.this.context, SmartBizLogin.this.context.getString(R.string.storage_login_failed), Toast.LENGTH_SHORT).show();
          if (!SmartBizLogin.this.smartBiz.isLoggedIn())
            SmartBizLogin.this.loginView.clearPassword();
          break;
      }
      // Runs after every case, so the form never stays in the logging-in state.
      SmartBizLogin.this.loginView.setLoggingIn(false);
    }
  };
  private SmartBiz smartBiz;

  public SmartBizLogin(SmartBiz smartBiz, boolean canAutoLogin)
  {
    super(smartBiz.activity);
    this.context = smartBiz.activity;
    this.smartBiz = smartBiz;
    // canAutoLogin is only passed through to the LoginView.
    this.loginView = new LoginView(this.context, this.loginViewCallback, canAutoLogin);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((Activity)this.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // Clears any earlier children so the login view is the only child.
    removeAllViews();
    this.loginView.setStorageTittle(this.smartBiz.account.name);
    this.loginView.setServerVisible(false);
    this.loginView.setDomainVisible(true);
    this.loginView.setRegisterVisible(false);
    this.loginView.refreshViews();
    addView(this.loginView);
  }

  /**
   * Splits the stored "domain+user" string, for example "acme+bob", into domain "acme" and user
   * "bob". Only the first two parts are kept. Without a "+" the domain stays empty, so
   * hasCredentials is false and the domain field gets focus.
   */
  public final void loadLoginInfo()
  {
    this.userName = this.smartBiz.account.getCredentials();
    // Stored credentials have the form "domain+user".
    if ((this.userName != null) && (this.userName.contains("+")))
    {
      this.domain = this.userName.split("\\+")[0];
      this.userName = this.userName.split("\\+")[1];
    }
    else
    {
      this.domain = "";
    }
    this.password = this.smartBiz.account.getPassword();
    // The password is restored only when both domain and user are known and isAutoLogin is true;
    // otherwise the field is cleared.
    boolean hasCredentials = !this.domain.equals("") && !this.userName.equals("");
    this.loginView.setDomain(this.domain);
    this.loginView.setUserName(this.userName);
    if (hasCredentials && isAutoLogin())
      this.loginView.setPassword(this.password);
    else
      this.loginView.clearPassword();
    if (this.domain.length() == 0)
      this.loginView.focusDomain();
    else if (this.userName.length() == 0)
      this.loginView.focusUserName();
  }

  public final void login()
  {
    this.loginView.onAutoLoginStarted();
    this.loginView.setLoggingIn(true);
    new Thread(new LoginTask()).start();
  }

  /**
   * Needs both the account's saved mode to equal AUTO_LOGIN_VALUE and the view's checkbox to be
   * ticked; with no view it is false.
   */
  public final boolean isAutoLogin()
  {
    boolean checked = false;
    if (this.loginView != null)
      checked = this.loginView.isAutoLoginChecked();
    return AUTO_LOGIN_VALUE.equals(this.smartBiz.account.autoLoginMode) && checked;
  }

  public final void resetLogin()
  {
    if (this.loginView != null)
      this.loginView.clearPassword();
  }

  /**
   * Runs on the thread started by onLogin or login(); its only output is a message to
   * resultHandler.
   */
  final class LoginTask
    implements Runnable
  {
    LoginTask()
    {
    }

    public final void run()
    {
      FSResult result = FSResult.SUCCESS;
      try
      {
        String token = SmartBizLogin.this.smartBiz.smartBizApi.login(SmartBizLogin.this.domain + ":" + SmartBizLogin.this.userName, SmartBizLogin.this.password);
        SmartBizLogin.this.smartBiz.client.setSessionToken(token);
        SmartBizLogin.this.smartBiz.account.token = token;
        SmartBizLogin.this.smartBiz.account.saveCredentials(SmartBizLogin.this.domain + "+" + SmartBizLogin.this.userName, SmartBizLogin.this.password);
        // autoLogin starts true and changes only in onLogin, so an auto login keeps the mode set.
        SmartBizLogin.this.smartBiz.account.autoLoginMode = SmartBizLogin.this.autoLogin ? SmartBizLogin.AUTO_LOGIN_VALUE : "";
        SmartBizLogin.this.smartBiz.saveAccount();
      }
      catch (StorageExceptions.StorageException e)
      {
        // Only the exact authentication exception counts as a login failure.
        result = e.getClass().equals(new StorageExceptions.AuthenticationException().getClass()) ? FSResult.AUTH_FAILED : FSResult.ERROR;
      }
      catch (Exception e)
      {
        result = FSResult.ERROR;
      }
      // The result travels in a Bundle under "FSResult", the key handleMessage reads back.
      Message message = Message.obtain();
      Bundle data = new Bundle();
      data.putSerializable("FSResult", result);
      message.setData(data);
      SmartBizLogin.this.resultHandler.sendMessage(message);
    }
  }
}
