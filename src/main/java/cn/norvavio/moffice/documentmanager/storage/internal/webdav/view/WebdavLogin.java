/*
 * A full-screen login panel for a WebDAV storage account that runs the login off the UI thread and
 * routes the outcome back to the UI. It wraps a LoginView with the register widget and server
 * field hidden. Both a manual login (through loginListener) and checkAutoLogin store the
 * credentials in the shared fields userName, password and autoLogin, then start a LoginTask on a
 * new thread. The task calls the webdav manager's login, saves the credentials when autoLogin is
 * on, and posts an FSResult to loginHandler. The handler opens the file list or shows an error
 * toast, then hides the progress indicator.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.login.LoginView;
import cn.norvavio.moffice.documentmanager.storage.common.FSResult;
import cn.norvavio.moffice.documentmanager.storage.common.CloudErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.Webdav;

import unnamed.LoginListener;

public class WebdavLogin extends LinearLayout {
    private Context context;
    private Webdav webdav;
    private LoginView loginView;
    private String userName = null;
    private String password = null;
    
    // 是否记住登录信息
    private boolean autoLogin = true;  
    
    /* Webdav 登录页面事件监听 */
    LoginListener loginListener = new LoginListener() {

        // The fields are written before the thread starts, so LoginTask reads these values;
        // Thread.start makes the writes visible to the new thread.
        public final void onLogin(String paramUserNameValue, String paramPwdValue, String paramServerValue, boolean autoLogin) {
            loginView.hideInputMethod();
            WebdavLogin.this.userName  = paramUserNameValue;
            WebdavLogin.this.password = paramPwdValue;
            WebdavLogin.this.autoLogin = autoLogin;
            loginView.setProgressVisible(true);
            
            // The network login runs on its own thread, and its outcome comes back only through
            // loginHandler, which hides the progress shown here.
            new Thread(new WebdavLogin.LoginTask()).start();;
        }

        public final void onRegister() {
        }

        public final void onOpenWebsite() {
            webdav.openWebsite();
        }

        public final void onOpenHelp() {
            webdav.openHelp();
        }
    };

    
    /**
     * webdav.activity is cast to Activity below, so it must be an Activity and not some other
     * Context.
     */
    public WebdavLogin(Webdav webdav, boolean rememberLoginInfo) {
        super(webdav.activity);
        this.context = webdav.activity;
        this.webdav = webdav;
        
        loginView = new LoginView(context, loginListener, rememberLoginInfo);
        // FILL_PARENT in both directions makes the panel take all the space its parent gives it.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // 设置软键盘和界面的布局 SOFT_INPUT_ADJUST_RESIZE
        ((Activity) this.context).getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Clears any children before the single LoginView is added, so the panel holds only that
        // view.
        removeAllViews();
        
        // 设置登录界面的title
        this.loginView.setStorageTittle(this.webdav.account.name);
        
        // 不显示账号注册的widget
        this.loginView.setRegisterVisible(false);
            
        // 添加 loginView
        this.addView(loginView);
        
        // Only the user name and password reach the login call; the server field is never read
        // here.
        loginView.setServerVisible(false);
        
    }
    
    // 登陆任务，用来异步登陆
    final class LoginTask implements Runnable {
        public final void run() {
            // The result stays OK unless one of the catch blocks below replaces it.
            FSResult result = FSResult.OK;
            
            try {
                webdav.webdavManager.login(userName, password);

                // 是否记住密码
                if(autoLogin) {
                    // This runs only if login returned without throwing, so the stored credentials
                    // are ones the server accepted.
                    webdav.account.setCredentials(userName, password);
                    webdav.saveAccount();
                }
            } catch (CloudErrors.CloudException tex) {
                String tName = tex.getClass().getName();
                
                // Compares class names, so only an exact CloudErrors.AuthException (the server
                // refused the credentials) maps to AUTH_FAILED; any other failure maps to ERROR.
                if(tName.equals(new CloudErrors.AuthException(userName, password).getClass().getName())) {
                    result = FSResult.AUTH_FAILED;
                }
                else {
                    result = FSResult.ERROR;
                }
                
            } catch (Exception ex) {
                // Any exception that is not a CloudException, such as a runtime error from the
                // manager, is also reported as ERROR.
                result = FSResult.ERROR;
            }
            
            // The result travels under the key "FSResult", which is the same key handleMessage
            // reads back.
            Message message = Message.obtain();
            Bundle bl = new Bundle();
            bl.putSerializable("FSResult", result);
            message.setData(bl);;
            loginHandler.sendMessage(message);
        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so
     * handleMessage runs there and may touch loginView and show toasts.
     */
    Handler loginHandler = new Handler() {
        public final void handleMessage(Message message) {
             FSResult result = (FSResult) message.getData().getSerializable("FSResult");
             switch (result) {
             case OK:
                 webdav.showFileList();
                 break;
             case AUTH_FAILED:
                 Toast.makeText(context, context.getString(R.string.public_error_password),
                                     Toast.LENGTH_SHORT).show();
                 // After a wrong password the form is cleared only when the webdav object reports
                 // no active login.
                 if (!webdav.isLoggedIn()) {
                     loginView.reset();
                 }
                 break;
              // ERROR and any other non-OK result show the network error message.
              default:
                  Toast.makeText(context, context.getString(R.string.public_error_network),
                                Toast.LENGTH_SHORT).show();
                  break;
              }

            // Reached for every result, so the progress indicator set by onLogin or checkAutoLogin
            // is always hidden.
            loginView.setProgressVisible(false);
         }
     };     
     
     // 检查是否需要自动登录
     public final void checkAutoLogin()
     {
         // 从配置中读取用户名和密码
         this.userName = this.webdav.account.getUserName();
         // The stored user name and password overwrite whatever the fields held, so a LoginTask
         // started below sends the saved values.
         this.password = this.webdav.account.getPassword();
         
         // This local variable hides the field of the same name; it is true only when neither
         // stored value equals the empty string.
         boolean autoLogin = false;
         
         // 判断 userName 和 password 是否为空
         if(!"".equals(this.userName) && !"".equals(this.password)) {
             autoLogin = true;
         }
         
         loginView.setUserName(this.userName);
         
         // A login starts on its own only when the account holds both values and the last manual
         // login, if any, left the remember box checked.
         if(autoLogin && this.autoLogin) {
             // 自动登录，设置复选框为true
             loginView.setAutoLoginChecked(true);
             
             StringBuilder sb = new StringBuilder();
             sb.append("username=" + userName)
                 .append("password=" + password)
                 .toString();
             
             // 设置密码，并开始自动登录
             loginView.setPassword(this.password);
             if(password.length() > 0) {
                 // Input is disabled and progress is shown before the same LoginTask used for
                 // manual login starts, and the result is handled by loginHandler.
                 loginView.disableInput();
                 loginView.setProgressVisible(true);
                 
                 new Thread(new WebdavLogin.LoginTask()).start();
             }
         }
         else {
             loginView.reset();
         }
         
         if(userName.length() == 0) {
             // With no saved user name, focus goes to the user name field so the user can type at
             // once.
             loginView.requestUserNameFocus();
         }
     }

     public final void resetLoginView()
     {
         if(loginView != null) {
             loginView.reset();
         }
     }
}
