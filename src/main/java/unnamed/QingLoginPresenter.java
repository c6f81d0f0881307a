/*
 * Shows the login WebView as a TabView registered under qing_login and forwards login results to a
 * LoginCallback. A LoginWebController is made on first use and reused; its listener forwards
 * success and failure, and on cancel it first pops the ViewSwitcher, then calls callback.cancel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public final class QingLoginPresenter implements TabView {

    LoginCallback callback;

    private Context mContext;

    private LoginWebController loginController;

    public QingLoginPresenter(Context context, LoginCallback callback) {
        this.mContext = context;
        this.callback = callback;

        ViewSwitcher.getInstance().putView(TabView.ViewId.qing_login, this);
    }

    private LoginWebController getLoginController() {
        if (loginController == null) {
            loginController = new LoginWebController(mContext, new LoginWebController.LoginResultListener() {

                @Override
                public void onUserLoggedIn() {
                    callback.onLoginSuccess();
                }

                @Override
                public void onUserLoginFailed() {
                    callback.onLoginFailed();
                }

                @Override
                public void onCancel() {
                    ViewSwitcher.getInstance().goBack();
                    callback.cancel();
                }

            });
        }
        return loginController;
    }

    @Override
    public View getContentView() {
        // The content is the LoginWebPage root view, so calling this builds the controller if
        // needed.
        return getLoginController().webView.getRootView();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void refresh2() {

    }

    @Override
    public boolean showsDashPanel() {
        return false;
    }

    /**
     * With no URL yet, the controller is started; if it already has a page and has been
     * redirected, the login URL is loaded again; otherwise the current page is kept.
     */
    @Override
    public void onActivate() {
        LoginWebController loginController = getLoginController();
        if (TextUtils.isEmpty(loginController.webView.getUrl2())) {
            loginController.start();
        } else if (loginController.redirected) {
            LoginWebPage webView = loginController.webView;
            webView.load(CloudConfig.loginUrl);
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * When loadLoginPageIfNeeded returns true, the back press is consumed; otherwise
     * callback.cancel runs and false is returned so the caller handles back.
     */
    @Override
    public boolean onBackPressed() {
        LoginWebController loginController = getLoginController();
        if (loginController.loadLoginPageIfNeeded()) {
            return true;
        } else {
            callback.cancel();
            return false;
        }
    }

    @Override
    public void willOrientationChanged(int orientation) {

    }
}
