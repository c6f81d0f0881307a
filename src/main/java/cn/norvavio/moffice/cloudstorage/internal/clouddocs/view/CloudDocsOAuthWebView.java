/*
 * Signs the user in to the cloud-docs service through a web page. startLogin shows the overlay and
 * loads the configured login address, and the page reaches the app through a JavaScript object
 * registered as "qing", which hands a token to loginCallback. The callback moves itself to the
 * main thread and checks that the current page's host is the login host. It then logs in on a
 * worker thread and returns to the main thread to set the quota, ask for a user-info refresh and
 * report success or failure through the StatusCallback. Back presses from any other page return to
 * the login page.
 */
package cn.norvavio.moffice.cloudstorage.internal.clouddocs.view;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.norvavio.moffice.cloudstorage.internal.clouddocs.CloudDocs;
import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.common.qing.common.login.QingLoginJSInterface;

import cn.norvavio.moffice_eng.R;
import unnamed.CloudConfig;
import unnamed.CloudStorageConfig;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.RoamingManagerProxy;
import unnamed.StatusCallback;
import unnamed.StringCallback;
import unnamed.UiThread;
import unnamed.WorkerThread;

@SuppressWarnings("deprecation")
public class CloudDocsOAuthWebView extends CloudStorageOAuthWebView {

    private static final String TAG = CloudDocsOAuthWebView.class.getName();

    /**
     * Receives the token that the page script passes through QingLoginJSInterface; the call can
     * arrive on any thread, so it first makes sure it runs on the main thread.
     */
    StringCallback loginCallback = new StringCallback() {
        @Override
        public void onResult(final String token) {
            // The page's address is read on the main thread, where the WebView lives.
            if (!UiThread.isOnMainThread()) {
                // Reposting the same call runs the whole method again on the main thread; the
                // return stops the off-thread run from going further.
                UiThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(token);
                    }
                }, false);
                return;
            }
            // Only the login site may sign in; another site reached from it may not.
            String url = webView.getUrl();
            // Comparing hosts rather than full addresses lets any path on the login host through.
            // A null address, as before any page has loaded, drops the token.
            if (url == null || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CloudConfig.loginUrl).getHost())) {
                return;
            }
            final RoamingManagerProxy proxy = RoamingManagerProxy.getInstance(context);
            // The login call runs off the main thread; its outcome is checked back on the main
            // thread, where the callback and views are touched.
            WorkerThread.post(new Runnable() {

                @Override
                public void run() {
                    proxy.login(token);
                    UiThread.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (proxy.roamingClient.isLoggedIn()) {
                                // 100 * 1024 * 1024 = 104,857,600 bytes; the L suffix makes the
                                // product a long.
                                proxy.setQuota(100 * 1024 * 1024L); // 100M
                                // The user-info refresh is dispatched only when the proxy reports itself
                                // available, but loginWithToken below is called either way.
                                if (proxy.isAvailable()) {
                                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_refresh_userinfo,
                                            new Object[]{true});
                                }
                                CloudDocsOAuthWebView.this.callback.report();
                            } else {
                                CloudDocsOAuthWebView.this.callback.fail(null);
                            }
                        }

                    }, false);

                }
            });
        }
    };

    public CloudDocsOAuthWebView(CloudDocs context, StatusCallback callback) {
        super(context.activity, context.activity.getString(R.string.documentmanager_qing_clouddoc),
                CloudStorageConfig.featureEnabled, callback);
        this.context = context.activity;
        this.callback = callback;
        // The object is exposed to the page's script under the global name "qing", so the login
        // page can hand its token to loginCallback.
        this.webView.addJavascriptInterface(new QingLoginJSInterface(loginCallback), "qing");
    }

    @Override
    protected void onPageFinished2(WebView view, String url) {
        // Loaded, nothing to do here
    }

    @Override
    protected void onPageFinishedLegacy(WebView view, String url) {
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Returning false lets the WebView load every link itself, so pages on other hosts still
        // open here; the host check in loginCallback is what keeps sign-in to the login host.
        return false;
    }

    @Override
    public void startLogin() {
        // The overlay stays up until ProgressChromeClient in the base class sees the page reach
        // 100% and hides it.
        showOverlay();
        webView.loadUrl(CloudConfig.loginUrl);
    }

    @Override
    public void onLoadError(WebView view, String description, String failingUrl) {
        // Ignore
    }

    @Override
    public void completeLogin() {
        this.callback.report();
    }

    @Override
    public boolean handleBack() {
        // Returns true only when it loads the login page from some other page. On any address
        // starting with the login address it returns false, so the caller handles back; with no
        // address the base class answers, and it returns false.
        boolean dispatched = false;
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(CloudConfig.loginUrl)) {
                // Already on the login page
            } else {
                // Back to login page
                webView.loadUrl(CloudConfig.loginUrl);
                dispatched = true;
            }
        } else {
            dispatched = super.handleBack();
        }
        return dispatched;
    }
}
