/*
 * Hosts the cloud provider login screen as a tab page, registered with the view switcher under the
 * cloud login id. The constructor builds an OpenID login view, makes a provider login controller
 * its provider select listener, and wraps the login view in a switch panel whose root view is the
 * page content. When the controller runs its completion callback, the switcher goes back and, if
 * the session manager then reports a login, history recording is turned on.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice_eng.R;

public final class CloudLoginView implements TabView {
    private OpenIdLoginView loginView;
    private SwitchViewPanel cloudPanel = null;

    /**
     * Context used for the login view, for resources and for the session manager lookup in the
     * completion callback.
     */
    Context mContext;
    private ProviderLoginController loginController;

    public CloudLoginView(Context context) {
        this.mContext = context;
        this.loginView = new OpenIdLoginView(this.mContext, ServerConfig.AppType.DOCUMENTMANAGER);
        // The OpenID title and its bottom line are hidden and take no space.
        this.loginView.getView().findViewById(R.id.openid_title).setVisibility(View.GONE);
        this.loginView.getView().findViewById(R.id.openid_title_bottomline).setVisibility(View.GONE);
        this.loginController = new ProviderLoginController(context, this.loginView, new Runnable() {
            @Override
            public final void run() {
                ViewSwitcher.getInstance().goBack();
                if (CloudSessionManager.getInstance(CloudLoginView.this.mContext).isLoggedIn()) {
                    CloudSettingConfig.getInstance().setHistoryRecordEnabled(true);
                }
            }
        });
        this.loginView.setProviderSelectListener(this.loginController);
        // Registering here lets other code reach this page through showView with the cloud login
        // id.
        ViewSwitcher.getInstance().putView(ViewId.cloud_login, this);
        this.cloudPanel = new SwitchViewPanel(this.mContext, this);
        this.cloudPanel.setContent(this.loginView.getView());
        this.cloudPanel.setIsNeedMultiDoc(false);
    }

    @Override
    public final View getContentView() {
        return this.cloudPanel.rootView;
    }

    @Override
    public final boolean showsDashPanel() {
        return false;
    }

    @Override
    public final void onActivate() {
        this.loginView.refresh();
    }

    @Override
    public final void refresh2() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final String getTitle() {
        return this.mContext.getResources().getString(R.string.documentmanager_loginView_btnLogin);
    }

    @Override
    public final boolean onBackPressed() {
        // Progress is hidden in every case, but back is consumed only in web view mode, where it
        // returns to the provider chooser; in any other mode false lets the caller handle it.
        boolean consumed = false;
        this.loginView.hideProgress();
        if (this.loginView.getViewMode().equals(OpenIdLoginView.ViewMode.webview)) {
            this.loginView.showViewMode(OpenIdLoginView.ViewMode.chooseview);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final void willOrientationChanged(int newOrientation) {
    }
}
