/*
 * Shows the cloud settings page as a tab page, registered with the view switcher under the cloud
 * setting id. The constructor inflates the settings layout, hands it to a settings view that takes
 * this object as its logout listener, and places it in a switch panel. Each activation adds that
 * settings view as a session listener and refreshes it, and the title bar callback removes it
 * again. On logout the switcher goes back and refresh events go out for the open document panel
 * and the cloud storage list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.documentmanager.phone.history.SwitchViewTitleBar;

public final class CloudSettingTabView implements CloudSettingView.LogoutListener, TabView, SwitchViewTitleBar.TitleBarCallback {
    private static final String TAG = null;

    private ActivityController activityController;

    private LayoutInflater inflater;
    private CloudSettingView settingRefresher;
    private SwitchViewPanel cloudPanel = null;

    private View settingContentView;

    public CloudSettingTabView(ActivityController activityController) {
        this.activityController = activityController;
        this.inflater = LayoutInflater.from(activityController);
        ViewSwitcher.getInstance().putView(ViewId.cloud_setting, this);

        // Inflated with a null parent, so the layout's root params are not applied here; the panel
        // takes the view as its content.
        this.settingContentView = this.inflater.inflate(R.layout.phone_public_cloud_setting_content, null);
        this.settingRefresher = new CloudSettingView(this.activityController, this.settingContentView, this);

        this.cloudPanel = new SwitchViewPanel(this.activityController, this);
        this.cloudPanel.setContent(this.settingContentView);
        this.cloudPanel.setIsNeedMultiDoc(false);
    }

    @Override
    public final void onLogout() {
        ViewSwitcher.getInstance().goBack();
        EventCenter.getInstance().dispatch(null, EventId.documentManager_refreshOpenDocPanel);
        EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData);
    }

    @Override
    public final void onCallback() {
        // Undoes the addSessionListener call made in onActivate, so the pair must stay balanced.
        CloudSessionManager.getInstance(this.activityController).removeSessionListener(this.settingRefresher);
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
        OfficeApp.getInstance().trackPageViewNamed("public_cloudsetting_show");
        // Added on every activation and removed in onCallback, so the settings view hears session
        // changes between those two points.
        CloudSessionManager.getInstance(this.activityController).addSessionListener(this.settingRefresher);
        this.settingRefresher.refresh();
        this.cloudPanel.titleBar.refreshMultiDocCount();
    }

    @Override
    public final void refresh2() {
        this.cloudPanel.titleBar.refreshMultiDocCount();
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final String getTitle() {
        return this.activityController.getResources().getString(R.string.documentmanager_template_setting);
    }

    @Override
    public final boolean onBackPressed() {
        // The panel decides whether back is consumed; this page adds no handling of its own.
        return this.cloudPanel.onBackPressed();
    }

    @Override
    public final void willOrientationChanged(int newOrientation) {
    }
}
