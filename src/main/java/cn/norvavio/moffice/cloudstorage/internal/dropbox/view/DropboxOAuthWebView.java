package cn.norvavio.moffice.cloudstorage.internal.dropbox.view;

import android.webkit.WebView;

import cn.norvavio.moffice.cloudstorage.internal.common.login.CloudStorageOAuthWebView;
import cn.norvavio.moffice.cloudstorage.internal.dropbox.Dropbox;

import unnamed.CloudStorageConfig;
import unnamed.StatusCallback;

/**
 * Dropbox sign-in. The Dropbox library shows its own sign-in screen, so this view loads no page:
 * a new login reports no token, which makes DropboxCore open that screen, and a saved login
 * reports the stored token.
 */
public final class DropboxOAuthWebView extends CloudStorageOAuthWebView {
    private final Dropbox dropbox;

    public DropboxOAuthWebView(Dropbox dropbox, StatusCallback callback) {
        super(dropbox.activity, dropbox.storageInfo.name, CloudStorageConfig.featureEnabled, callback);
        this.dropbox = dropbox;
    }

    @Override
    protected final boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    protected final void onLoadError(WebView view, String description, String failingUrl) {
        view.stopLoading();
        callback.fail(description);
    }

    @Override
    public final void startLogin() {
        callback.report();
    }

    @Override
    public final void completeLogin() {
        callback.report(dropbox.storageInfo.decodePassword());
    }
}
