/*
 * Base view for OAuth sign-in pages: it inflates a layout holding a WebView and a progress
 * overlay, configures the WebView and forwards its events to hooks that subclasses fill in. A page
 * start shows the overlay and calls onUrlChanged. Progress reaching 100 shows the WebView and
 * hides the overlay. Page finish, load errors and link handling go to onPageFinished2,
 * onPageFinishedLegacy, onLoadError and shouldOverrideUrl. The constructor ends in
 * configureWebView, which calls resetWebView(false), so the WebView starts hidden, with its cache,
 * history and cookies cleared, until a page loads.
 */
package cn.norvavio.moffice.cloudstorage.internal.common.login;

import android.content.Context;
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
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import unnamed.StatusCallback;
import unnamed.WindowUtils;

/**
 * 加载OAuth登录页面的WebView
 */
public abstract class CloudStorageOAuthWebView extends LinearLayout {

    private static final String TAG = CloudStorageOAuthWebView.class.getName();

    /** Activity Context */
    protected Context context;

    /** User interaction callback */
    public StatusCallback callback;

    /** Root view */
    private ViewGroup rootView;

    /** Overlay view */
    private View overlayView;

    /** The WebView */
    protected WebView webView;

    /** Local cookies */
    private CookieManager cookieManager;

    @SuppressWarnings("deprecation")
    public CloudStorageOAuthWebView(final Context context, String title, boolean featureOn,
                                    StatusCallback authCallback) {
        super(context);

        // Activity and callback
        this.context = context;
        this.callback = authCallback;

        // Clears any children first, so the layout ends up holding only the inflated root.
        removeAllViews();

        // Load main view
        this.rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(2130903775,
                null);
        addView(this.rootView);
        if (WindowUtils.isTablet(this.context)) {
            this.rootView.setBackgroundResource(2130837714);
        } else {
            this.rootView.setBackgroundResource(R.drawable.color_white);
        }
        // Update layout parameters
        ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        // Get views
        this.webView = (WebView) this.rootView.findViewById(R.id.webView);
        this.overlayView = this.rootView.findViewById(R.id.progressBar);

        // Handle events for overlay
        this.overlayView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Apply WebView settings
        configureWebView();
    }

    private boolean isOverlayVisible() {
        return this.overlayView.getVisibility() == View.VISIBLE;
    }

    /**
     * True on API levels 11, 12 and 13 only.
     */
    protected static boolean isLegacySdk() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2 || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Progress of 100 or more counts as loaded: the WebView, hidden by resetWebView, is made
     * visible and the overlay hidden. Within this class, this is the only caller of hideOverlay.
     */
    @SuppressWarnings("deprecation")
    final class ProgressChromeClient extends WebChromeClient {

        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                if (CloudStorageOAuthWebView.this.webView.getVisibility() != View.VISIBLE) {
                    CloudStorageOAuthWebView.this.webView.setVisibility(View.VISIBLE);
                }
                CloudStorageOAuthWebView.this.hideOverlay();
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Used on every API level except 7. On API 11 to 13 a finished page goes to onPageFinished2
     * first and then to onPageFinishedLegacy.
     */
    final class ModernWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CloudStorageOAuthWebView.this.showOverlay();
            CloudStorageOAuthWebView.this.onUrlChanged(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CloudStorageOAuthWebView.this.onPageFinished2(view, url);
            if (isLegacySdk()) {
                CloudStorageOAuthWebView.this.onPageFinishedLegacy(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            CloudStorageOAuthWebView.this.onLoadError(view, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return CloudStorageOAuthWebView.this.shouldOverrideUrl(view, url);
        }

    }

    /**
     * Used only on API 7. Unlike the modern client, it shows the WebView as soon as a page starts
     * and never calls onPageFinishedLegacy; SSL errors get the default handling.
     */
    @SuppressWarnings("deprecation")
    final class LegacyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (CloudStorageOAuthWebView.this.webView.getVisibility() != View.VISIBLE) {
                CloudStorageOAuthWebView.this.webView.setVisibility(View.VISIBLE);
            }
            CloudStorageOAuthWebView.this.showOverlay();
            CloudStorageOAuthWebView.this.onUrlChanged(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CloudStorageOAuthWebView.this.onPageFinished2(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            CloudStorageOAuthWebView.this.onLoadError(view, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return CloudStorageOAuthWebView.this.shouldOverrideUrl(view, url);
        }

    }

    /**
     * Called when a page has finished loading
     */
    protected void onPageFinished2(WebView view, String url) {
        // Do nothing
    }

    /**
     * Called on API 11 to 13 after a page has finished loading
     */
    protected void onPageFinishedLegacy(WebView view, String url) {
        // Do nothing
    }

    /**
     * Called when a page starts loading
     */
    protected void onUrlChanged(String url) {
        // Do nothing
    }

    /**
     * Returning true keeps the WebView from loading the address itself.
     */
    protected abstract boolean shouldOverrideUrl(WebView view, String url);

    protected abstract void onLoadError(WebView view, String description, String failingUrl);

    /**
     * Start OAuth login
     */
    public abstract void startLogin();

    /**
     * Called after login completed
     */
    public abstract void completeLogin();

    /**
     * Called after return key pressed
     */
    public boolean handleBack() {
        // False means the back press was not handled here.
        return false;
    }

    /**
     * Configure Cloud Storage WebView
     */
    @SuppressWarnings("deprecation")
    public void configureWebView() {
        // Scrollbars
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Touch
        webView.setOnTouchListener(new OnTouchListener() {

            // Down and up events give the WebView focus if it lacks it, so fields on the page can
            // take keyboard input; returning false still lets the WebView handle the touch itself.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }

        });

        // Settings
        WebSettings settings = webView.getSettings();

        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // Each page is fetched from the network rather than the cache, so the login page is not
        // shown from a stale copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(true);

        // Set default encoding to utf-8
        settings.setDefaultTextEncodingName("utf-8");

        // JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Disable Web storage
        settings.setAppCacheEnabled(false); // disallow cache
        settings.setDatabaseEnabled(false); // and Web database

        // WebView events
        webView.setWebChromeClient(new ProgressChromeClient());
        // API level 7 only gets the legacy client.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
            webView.setWebViewClient(new LegacyWebViewClient());
        } else {
            webView.setWebViewClient(new ModernWebViewClient());
        }

        // Get focus
        webView.requestFocus();

        // To manage cookies manually
        CookieSyncManager.createInstance(this.context);
        // Fetched before the reset below, so resetWebView can remove all cookies; until this runs
        // cookieManager is null and resetWebView skips the cookie step.
        this.cookieManager = CookieManager.getInstance();

        // Clear cache
        resetWebView(false);
    }

    /**
     * Clear cache
     */
    public final void resetWebView(boolean destroy) {
        // Hiding the WebView leaves it gone until ProgressChromeClient shows it again after the
        // next load. With destroy true the WebView is destroyed too, so the caller has to drop
        // this view afterwards, as Dropbox.loadData does.
        if (this.webView != null) {

            this.webView.setVisibility(View.GONE);

            // Stop load
            this.webView.stopLoading();

            // Clear view
            this.webView.clearView();

            // Clear cache
            this.webView.clearCache(true);
            this.webView.clearFormData();
            this.webView.clearHistory();
            this.webView.clearSslPreferences();
            this.webView.clearMatches();

            // Clear cookies
            if (this.cookieManager != null) {
                this.cookieManager.removeAllCookie();
            }

            // Destroy to free up resources
            if (destroy) {
                this.webView.destroy();
            }
        }
    }

    /**
     * Show overlay
     */
    public final void showOverlay() {
        // The visibility checks make repeated calls to showOverlay and hideOverlay harmless.
        if (!isOverlayVisible()) {
            this.overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide overlay
     */
    public final void hideOverlay() {
        if (isOverlayVisible()) {
            this.overlayView.setVisibility(View.GONE);
        }
    }

}
