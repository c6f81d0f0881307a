/*
 * Drives the login web page: it loads the configured login URL and exposes a JavaScript object
 * named "qing" that hands a token back. That token becomes a login through RoamingManagerProxy.
 * The outcome reaches the LoginResultListener from the main thread as logged in or failed, while
 * the page's back action reports a cancel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.common.qing.common.login.QingLoginJSInterface;

public final class LoginWebController
{
    LoginWebPage webView;

    LoginResultListener listener;

    boolean redirected;
    Context mContext;
	
	final class JsLoginCallback implements StringCallback
    {
        @Override
        public final void onResult(final String token)
        {
            UiThread.runOnMainThread(new Runnable()
           {
              public final void run()
              {
                  // Only the login site may sign in; another site reached from it may not.
                  if (!webView.isOnLoadedHost())
                      return;
            	  webView.showProgress();
                  RoamingManagerProxy proxy = RoamingManagerProxy.getInstance(mContext);
                  // isLoggedIn is read as soon as login returns, so the outcome reflects only what
                  // login finished synchronously.
                  proxy.login(token);
                  webView.hideProgress();
                  // Success is judged by the client state after login returns; on success a
                  // default quota of 100*1024*1024 = 104857600 bytes is set before the listener is
                  // told.
                  if(proxy.roamingClient.isLoggedIn()){
                	  proxy.setQuota(100*1024*1024);//默认100M空间
                  	  listener.onUserLoggedIn();
                  }
                  else{
                	  listener.onUserLoginFailed();
                  }
              }
           }, false);
        }
    }
	
	final class WebViewCallbacks implements LoginWebPage.WebListener
    {
        @Override
        public final void onLoadError()
        {
            redirected = true;
        }

        @Override
        public final void onBack()
        {
        	KeyboardUtils.hideKeyboard(webView.getRootView());
            listener.onCancel();
        }
    }

    public LoginWebController(Context context, LoginResultListener listenner)
    {
        mContext = context;
        this.listener = listenner;
        webView = new LoginWebPage(context, new WebViewCallbacks());
        // Page scripts call the object registered under "qing"; its token result runs
        // JsLoginCallback.
        webView.addJavascriptInterface(new QingLoginJSInterface(new JsLoginCallback()), "qing");
        redirected = false;
    }

    public final boolean loadLoginPageIfNeeded()
    {
        String url = webView.getUrl2();
        // Example: the URL of some other page gives true and reloads the login page, while an
        // empty URL or one starting with the login URL gives false.
        boolean ret = !TextUtils.isEmpty(url) && !url.startsWith(CloudConfig.loginUrl);
        if (ret)
            webView.load(CloudConfig.loginUrl);
        return ret;
    }

    public final void start()
    {
        webView.load(CloudConfig.loginUrl);
    }

    public interface LoginResultListener {
        void onUserLoggedIn();

        void onUserLoginFailed();

        void onCancel();
    }
}
