/*
 * WebView for showing converted documents that opens web links outside the app. Each constructor
 * installs ExternalLinkClient, which hands http and https URLs to a browsing activity and leaves
 * every other URL to the default handling. setFileFmt must be called to set the background, zoom,
 * scripting, file access and scaling for a format code.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义的WebView
 */
public class CustomWebView extends WebView {
    /**
     * Used to launch the external browser; assigned by every constructor.
     */
    private Activity activity;

    /**
     * Instantiates a new custom web view.
     * 
     * @param c
     *            the activity
     */
    public CustomWebView(Activity c) {
        this(c, null);

        activity = c;
    }

    /**
     * Instantiates a new custom web view.
     * 
     * @param c
     *            the activity
     * @param attrs
     *            the attrs
     */
    public CustomWebView(Activity c, AttributeSet attrs) {
        this(c, attrs, android.R.attr.webViewStyle);

        activity = c;
    }

    /**
     * Instantiates a new custom web view.
     * 
     * @param c
     *            the activity
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public CustomWebView(Activity c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);

        activity = c;

        this.setWebViewClient(new ExternalLinkClient());

        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Background and WebSettings depend on the file format code. Format 6 gets white; all others
     * get a fully transparent color.
     */
    public void setFileFmt(int fileFmt) {

        if (fileFmt == 6) {
            this.setBackgroundColor(Color.WHITE);
        } else {
            this.setBackgroundColor(Color.TRANSPARENT);
        }

        WebSettings setting = this.getSettings();
        setting.setSupportZoom(true);
        setting.setJavaScriptEnabled(true);
        // File URLs may be loaded, but from API 16 a page loaded from a file may not read other
        // files or other origins.
        setting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setting.setAllowFileAccessFromFileURLs(false);
            setting.setAllowUniversalAccessFromFileURLs(false);
        }
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        setting.setBuiltInZoomControls(true);

        // Format 2, and the two listed device model strings, keep the default viewport instead of
        // the wide one.
        if (fileFmt != 2) {
            if (!("m9".equals(android.os.Build.MODEL) || "魅族M9"
                    .equals(android.os.Build.MODEL))) {
                setting.setUseWideViewPort(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }

        // On the three API 5–7 levels, formats other than 2 keep the default initial scale; every
        // other case requests an initial scale of 1 percent.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_0_1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1)
                && fileFmt != 2) {

        } else {
            this.setInitialScale(1);
        }

    }

    final class ExternalLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overriden = false;

            // The prefix check matches both http and https; the extra names this package to the
            // browser as the calling application.
            if (url != null && url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.putExtra("com.android.browser.application_id", activity
                        .getPackageName());
                try {
                    activity.startActivity(intent);
                    overriden = true;
                } catch (ActivityNotFoundException e) {
                    overriden = false;
                }
            } else {
                overriden = super.shouldOverrideUrlLoading(view, url);
            }
            return overriden;
        }
    }
}
