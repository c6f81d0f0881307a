/*
 * Shows a login page in a WebView inside an inflated layout with a back button and a progress
 * overlay. The constructor inflates the root view, then wires the back button and progress bar,
 * then configures the WebView, so getRootView must run before any findViewById. PageClient shows
 * the overlay when a page starts and reports load errors to the WebListener; ChromeClient reveals
 * the WebView and hides the overlay once progress reaches 100. load remembers the host of the URL
 * it opens so isOnLoadedHost can compare the current page against it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public class LoginWebPage {

    private static final String TAG = LoginWebPage.class.getName();

    private ViewGroup rootView;

    private View backButton;
    private View progressBar;
    private WebView webView;

    private Context mContext;

    private WebListener listener;

    /**
     * Host of the URL last passed to load; it is null until load runs, which keeps isOnLoadedHost
     * false.
     */
    private String allowedHost;

    public LoginWebPage(Context context, WebListener listener) {
        this.mContext = context;
        this.listener = listener;

        getRootView();

        if (backButton == null) {
            backButton = rootView.findViewById(R.id.back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LoginWebPage.this.listener.onBack();
                }
            });
        }

        if (progressBar == null) {
            progressBar = rootView.findViewById(R.id.progressBar);

            // Swallowing touches keeps the page underneath from being tapped while the overlay
            // shows.
            progressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent evt) {
                    // consume the touch event
                    return true;
                }
            });
        }

        getWebView();
    }

    private boolean isProgressVisible() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // Progress of 100 is the signal used to reveal the WebView and hide the overlay, since
            // onPageFinished does nothing.
            if (newProgress >= 100) {
                // webview页面加载成功

                if (webView.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
                LoginWebPage.this.hideProgress();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    final class PageClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each navigation itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
        }

        @Override
        public final void onPageStarted(WebView webview,
                                        String url,
                                        Bitmap fav) {
            LoginWebPage.this.showProgress();
        }

        @Override
        public final void onReceivedError(WebView view,
                                          int errorCode,
                                          String description,
                                          String failingUrl) {
            listener.onLoadError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Lazily finds and configures the WebView once; later calls return the same instance.
     */
    private WebView getWebView() {
        if (webView == null) {
            webView = (WebView) rootView.findViewById(R.id.webView);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setOnTouchListener(new WebViewFocusTouchListener());

            WebSettings settings = webView.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setSavePassword(false);
            settings.setJavaScriptEnabled(true);

            // 支持自动保存表单数据
            settings.setSaveFormData(true);
            // 支持数据库存储
            settings.setDatabaseEnabled(true);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                // The scale is in percent, so pages start at 150% on Gingerbread and older.
                webView.setInitialScale(150);
            }
            this.webView = webView;

            this.webView.setWebChromeClient(new ChromeClient());

            this.webView.setWebViewClient(new PageClient());

            webView.requestFocus();

            // Clears cache, history, form data, SSL choices and all cookies, so a new page starts
            // with no earlier session; removeAllCookie empties the app-wide cookie store, not just
            // this view's.
            WebView web = webView;
            if (web != null) {
                web.stopLoading();
                web.clearView();
                web.clearCache(true);
                web.clearFormData();
                web.clearHistory();
                web.clearSslPreferences();
                web.clearMatches();

                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    cookieManager.removeAllCookie();
                }
            }

        }
        return webView;

    }

    /**
     * Picks the tablet or phone layout once; only the phone layout gets a white background.
     */
    public final ViewGroup getRootView() {
        if (rootView == null) {
            boolean tablet = WindowUtils.isTablet(mContext);
            int resId = tablet ? R.layout.documents_qing_login_view : R.layout.phone_documents_qing_login_view;
            rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(resId, null);
            if (!tablet) {
                rootView.setBackgroundResource(R.drawable.color_white);
            }
        }
        return rootView;

    }

    /**
     * Both toggles check visibility first, so repeated calls do nothing.
     */
    public final void showProgress() {
        if (!isProgressVisible()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        if (isProgressVisible()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Current URL of the WebView, null before any page has loaded.
     */
    public final String getUrl2() {
        return getWebView().getUrl();
    }

    public final void load(String url) {
        allowedHost = Uri.parse(url).getHost();
        getWebView().loadUrl(url);
    }

    /** True while the page shown is on the host of the page last given to load. */
    public final boolean isOnLoadedHost() {
        String url = getUrl2();
        // The host comparison ignores case; the result is false before any load or when either URL
        // has no host.
        return url != null && allowedHost != null && allowedHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    public final void addJavascriptInterface(Object object, String name) {
        getWebView().addJavascriptInterface(object, name);
    }

    protected static boolean isLegacyAndroid() {
        // True only on the three Honeycomb API levels, 11 to 13.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * onBack fires from the back button, and onLoadError from PageClient.onReceivedError.
     */
    public interface WebListener {

        void onBack();

        void onLoadError();
    }

}
