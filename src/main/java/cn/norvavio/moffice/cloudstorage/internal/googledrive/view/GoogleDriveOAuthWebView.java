/*
 * Runs the Drive OAuth sign-in inside a WebView. startLogin loads the authorization URL, and any
 * navigation to the localhost:38677 redirect address is intercepted, hidden behind the overlay,
 * and its authorization code exchanged for tokens on a background task. On success the login time
 * is stored under the storage key and the access and refresh tokens go to the status callback; a
 * failure calls fail instead. The codeExchanging flag keeps the two redirect hooks from starting a
 * second exchange for the same redirect.
 */
package cn.norvavio.moffice.cloudstorage.internal.googledrive.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.cloudstorage.internal.googledrive.GoogleDrive;

import cn.norvavio.moffice_eng.R;
import unnamed.BackgroundTask2;
import unnamed.CloudStorageConfig;
import unnamed.CloudStorageHelper;
import unnamed.StatusCallback;

public class GoogleDriveOAuthWebView extends CloudStorageOAuthWebView {
    /**
     * Set while an exchange is running; it is reset in onPostExecute so that a later redirect can
     * try again.
     */
    boolean codeExchanging = false;
    private GoogleDrive drive;

    public GoogleDriveOAuthWebView(GoogleDrive drive, StatusCallback statusCallback) {
        super(drive.activity, drive.activity.getString(R.string.gdoc), CloudStorageConfig.featureEnabled, statusCallback);
        this.drive = drive;
    }

    private void handleRedirectUrl(String url) {
        // A redirect URL that holds no code= fails the login straight away.
        if (!TextUtils.isEmpty(url) && url.contains("code=")) {
            if (!this.codeExchanging) {
                this.codeExchanging = true;
                String code = url.substring(url.indexOf("=") + 1);
                (new BackgroundTask2() {
                    protected final Object doInBackground(Object[] params) {
                        String[] codes = (String[]) params;
                        // Runs off the UI thread; the helper keeps the resulting tokens, which
                        // onPostExecute reads back from it.
                        return GoogleDriveOAuthWebView.this.drive.getAuthHelper().exchangeCode(codes[0]);
                    }

                    protected final void onPostExecute(Object result) {
                        Boolean success = (Boolean) result;
                        GoogleDriveOAuthWebView.this.codeExchanging = false;
                        if (success) {
                            CloudStorageHelper.putLoggedTime(GoogleDriveOAuthWebView.this.drive.storageInfo.key, System.currentTimeMillis());
                            GoogleDriveOAuthWebView.this.callback.report(GoogleDriveOAuthWebView.this.drive.getAuthHelper().getAccessToken(), GoogleDriveOAuthWebView.this.drive.getAuthHelper().getRefreshToken());
                        } else {
                            // On failure the overlay shown by onPreExecute is hidden before fail
                            // is reported.
                            GoogleDriveOAuthWebView.this.hideOverlay();
                            GoogleDriveOAuthWebView.this.callback.fail(null);
                        }
                    }

                    protected final void onPreExecute() {
                        GoogleDriveOAuthWebView.this.showOverlay();
                    }
                }).execute(new String[]{code});
            }
        } else {
            this.callback.fail(null);
        }
    }

    @Override
    public final void onLoadError(WebView view, String description, String failingUrl) {
        view.stopLoading();
        view.setVisibility(View.GONE);
        // Errors on the redirect address are not reported, since that URL is handled by the
        // redirect hooks rather than shown.
        if (!failingUrl.startsWith("http://localhost:38677")) {
            this.callback.fail(description);
        }
    }

    @Override
    protected final void onPageFinishedLegacy(WebView view, String url) {
        // Covers the case where the redirect page was loaded instead of being intercepted by
        // shouldOverrideUrl.
        if (url.startsWith("http://localhost:38677")) {
            this.webView.setVisibility(View.GONE);
            this.showOverlay();
            handleRedirectUrl(url);
        }
    }

    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        boolean handled = false;
        // Returning true keeps the WebView from loading the redirect address itself.
        if (url.startsWith("http://localhost:38677")) {
            handled = true;
            handleRedirectUrl(url);
        }
        return handled;
    }

    @Override
    public final void startLogin() {
        showOverlay();
        String authUrl = this.drive.getAuthHelper().getAuthUrl();
        this.webView.loadUrl(Uri.parse(authUrl).toString());
        this.webView.requestFocus();
    }

    @Override
    public final void completeLogin() {
        // Reports the stored pair split on the separator, access token first and refresh token
        // second; the -1 limit keeps an empty trailing part.
        callback.report(this.drive.storageInfo.decodePassword().split("@_@", -1));
    }
}
