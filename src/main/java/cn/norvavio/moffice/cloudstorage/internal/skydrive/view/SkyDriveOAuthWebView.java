/*
 * Drives a WebView OAuth login for SkyDrive: startLogin loads the client's authorization URL, and
 * each page load is checked against the client's redirect URI. A redirect carrying a code starts a
 * background task that exchanges it for a session token, then reports the token or the exchange
 * error through the status callback. A redirect carrying an error reports its description. The
 * codeHandled flag, shared by the redirect handler and the exchange task, stops one redirect from
 * starting two exchanges.
 */
package cn.norvavio.moffice.cloudstorage.internal.skydrive.view;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.cloudstorage.internal.skydrive.SkyDrive;

import unnamed.BackgroundTask2;
import unnamed.OneDriveAuthException;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageHelper;
import unnamed.StatusCallback;

/**
 * Provides a WebView-based OAuth login screen for SkyDrive.
 * 
 */
public class SkyDriveOAuthWebView extends CloudStorageOAuthWebView {

	private static final String TAG = SkyDriveOAuthWebView.class.getName();

	private SkyDrive skyDrive;
	/**
	 * Set while a code exchange is running; both shouldOverrideUrl and onPageFinishedLegacy can
	 * hand the same redirect to handleRedirectUrl.
	 */
	private boolean codeHandled = false;

	public SkyDriveOAuthWebView(SkyDrive skyDrive, StatusCallback callback) {
        super(skyDrive.activity, skyDrive.activity.getString(R.string.login_skydrive_title),
              CloudStorageConfig.featureEnabled, callback);
		this.context     = skyDrive.activity;
		this.skyDrive    = skyDrive;
		this.callback    = callback;
	}

	/**
	 * Runs on the UI thread; only the network exchange moves to the background task, and every
	 * outcome ends in exactly one callback.fail or callback.report.
	 */
	private void handleRedirectUrl(String urlString) {
		Uri uri = Uri.parse(urlString);
		// A redirect with no query string at all is treated as a server communication failure,
		// before the duplicate guard is checked.
		boolean errorParsingResult = uri.getQuery() == null;
		if (errorParsingResult) {
			callback.fail("An error occured while communicating with the server during the operation. Please try again later.");
		} else {
			// A second delivery of the redirect while an exchange is pending is dropped silently.
			if (codeHandled) {
				return;
			}
			codeHandled = true;
			final String code = uri.getQueryParameter("code");
			// With neither code nor error in the query, the login fails with a generic message.
			// The flag is cleared on every path that does not start the exchange.
			if (code != null) {
				// The token exchange is a blocking network call, so it runs in doInBackground
				// while an overlay covers the view.
				new BackgroundTask2<Void, Void, String>() {
					String error = null;

					@Override
					protected void onPreExecute() {
						showOverlay();
					}

					private String requestSession() {
						try {
							return skyDrive.apiClient.exchangeCodeForSession(code);
						}
						catch (OneDriveAuthException e) {
							error = e.getMessage();
							return null;
						}
					}

					@Override
					public String doInBackground(Void[] params) {
						return requestSession();
					}

					@Override
					protected void onPostExecute(String token) {
						hideOverlay();
						// Clearing the flag here allows a later redirect to start a new exchange,
						// whether this one succeeded or failed.
						codeHandled = false;

						if (token != null) {
							String key = skyDrive.storageInfo.key;
							CloudStorageHelper.putLoggedTime(key, System.currentTimeMillis());
							callback.report(token);
						} else {
							callback.fail(error);
						}
					}
				}.execute(new Void[0]);
			} else {
				codeHandled = false;
				hideOverlay();
				if (uri.getQueryParameter("error") != null) {
					String error = uri.getQueryParameter("error_description");
					callback.fail(error);
				} else {
					callback.fail("An error occured while communicating with the server during the operation. Please try again later.");
				}
			}
		}
	}

    @Override
    protected final void onPageFinished2(WebView webView, String url) {
    }

    /**
     * Load errors for the redirect URI itself are ignored because that URL is handled by the
     * redirect handler, not loaded as a page; any other failing URL hides the WebView and fails
     * the login with the error description.
     */
    @Override
	public final void onLoadError(WebView webView, String errorDescription, String failingUrl) {
		webView.stopLoading();

		if (!failingUrl.startsWith(skyDrive.apiClient.redirectUri())) {
			webView.setVisibility(View.GONE);
			callback.fail(errorDescription);
		}
	}

    /**
     * Runs two JavaScript snippets that focus the login field and then the password field, so the
     * password field ends up with focus if both exist. When the finished page is the redirect URI,
     * the WebView is hidden and the redirect is processed.
     */
    @Override
    protected final void onPageFinishedLegacy(WebView webView, String url) {
        webView.loadUrl("javascript:document.getElementsByName('login')[0].focus();");
        webView.loadUrl("javascript:document.getElementsByName('passwd')[0].focus();");
        if (url.startsWith(skyDrive.apiClient.redirectUri())) {
            this.webView.setVisibility(View.GONE);
            showOverlay();
            handleRedirectUrl(url);
        }
    }

    /**
     * Returning true keeps the WebView from loading the redirect URI; every other URL loads
     * normally.
     */
    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        if (url.startsWith(skyDrive.apiClient.redirectUri())) {
            handleRedirectUrl(url);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The overlay shown here stays up until a redirect or load error path hides it.
     */
    @Override
    public final void startLogin() {
        showOverlay();
        String url = skyDrive.apiClient.buildAuthUrl();
        webView.loadUrl(Uri.parse(url).toString());
    }

    /**
     * Skips the WebView and reports the stored, decoded password to the callback.
     */
    @Override
    public final void completeLogin() {
        callback.report(skyDrive.storageInfo.decodePassword());
    }
}
