/*
 * Shows a cloud print dialog page in a WebView and hands it a document from a Java object.
 * openPrintDialog loads the page. Once the page finishes, PrintWebViewClient runs script that
 * builds the print document from the object registered by setJavaInterface and sends page messages
 * back to it. PrintChromeClient shows an optional progress bar during loading. At full progress it
 * hides the bar, turns network images back on and notifies the load listener. Navigations that
 * reach shouldOverrideUrlLoading are cancelled unless they are https with a host that
 * isTrustedHost accepts.
 */
package cn.norvavio.moffice.common.beans.print;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Locale;

import unnamed.CloudPrintDataSource;

public class CloudPrintWebView extends WebView {

	private View.OnKeyListener keyListener;
	private ProgressBar progressBar;
	private OnLoadFinishedListener loadFinishedListener;

	public interface OnLoadFinishedListener {
		void onLoadFinished();
	}

	public CloudPrintWebView(Context context) {
		this(context, null);
	}

	public CloudPrintWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public CloudPrintWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(0xffdfe4eb);
		this.setHorizontalScrollBarEnabled(false);
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings settings = this.getSettings();

		settings.setSupportZoom(true); // 支持缩放
		settings.setJavaScriptEnabled(true); // 启用JS
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
		this.setWebViewClient(new PrintWebViewClient());
		this.setWebChromeClient(new PrintChromeClient());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!super.onKeyUp(keyCode, event)) {
			// Every key-up the WebView does not consume goes to the listener given to
			// setKeybackListener.
			return this.keyListener.onKey(this, keyCode, event);
		}
		return true;
	}

	public final void openPrintDialog() {
		this.loadUrl("https://www.google.com/cloudprint/dialog.html");
	}

	/**
	 * Call this before openPrintDialog. An added JavaScript interface only appears to the page
	 * from its next load, and the injected scripts look it up as window.PrintJSInterface.
	 */
	public void setJavaInterface(CloudPrintDataSource datasource) {
		this.addJavascriptInterface(datasource, "PrintJSInterface");
	}

	public void setKeybackListener(View.OnKeyListener keyListener) {
		this.keyListener = keyListener;
	}

	public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
		this.loadFinishedListener = listener;
	}

	final class PrintWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Network images stay blocked for the new page until PrintChromeClient sees progress
			// 100.
			if (URLUtil.isHttpsUrl(url) && isTrustedHost(Uri.parse(url).getHost())) {
				view.getSettings().setBlockNetworkImage(true);
				view.loadUrl(url);
			} else {
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public void onPageFinished(WebView view, String url) {
			Log.d("page Url", url);
			// Only an exact, case-insensitive match triggers the scripts, so the same page with a
			// query string or fragment does not.
			if ("https://www.google.com/cloudprint/dialog.html"
					.equalsIgnoreCase(url)) {
				// Builds the document from the interface's type, title, content and encoding
				// getters, in that order, and sets it on the page's dialog object.
				String js1 = "javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(window.PrintJSInterface.getType(),window.PrintJSInterface.getTitle(),window.PrintJSInterface.getContent(),window.PrintJSInterface.getEncoding()))";
				view.loadUrl(js1);
				// Registers a listener that forwards each message event's data to onPostMessage on
				// the Java object.
				String js = "javascript:window.addEventListener('message',function(evt){window.PrintJSInterface.onPostMessage(evt.data)}, false)";
				view.loadUrl(js);
			}
		}

	}

	final class PrintChromeClient extends WebChromeClient {

		public void onProgressChanged(WebView view, int progress) {
			if (progressBar != null) {
				progressBar.setVisibility(VISIBLE);
			}
			// The bar is made visible on every update, including the last, which then hides it.
			// The remaining steps run on each update that reports 100.
			if (progress >= 100) {
				if (loadFinishedListener != null) {
					loadFinishedListener.onLoadFinished();
				}
				view.getSettings().setBlockNetworkImage(false);
				if (progressBar != null) {
					progressBar.setVisibility(GONE);
				}
				view.setVisibility(VISIBLE);
				view.requestFocus();
			}
		}
	}

	public void setProcessBar(ProgressBar bar) {
		this.progressBar = bar;
	}

	/**
	 * Lowercases with Locale.ROOT, so letter case and the default locale do not change the result.
	 * The pattern accepts dot-terminated labels, then the fixed label, then one or two suffixes of
	 * 2–3 letters. A host where that label only ends a longer label, with no dot before it, is
	 * rejected, and null is rejected.
	 */
	private static boolean isTrustedHost(String host) {
		if (host == null) {
			return false;
		}
		// Google's own hosts, its country domains too (google.co.jp), which sign-in passes through.
		return host.toLowerCase(Locale.ROOT).matches("([a-z0-9-]+\\.)*google(\\.[a-z]{2,3}){1,2}");
	}
}
