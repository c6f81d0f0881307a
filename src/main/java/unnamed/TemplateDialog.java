/*
 * Shows a full-screen template picker with a local tab and an online tab, and links it to the rest
 * of the app through EventCenter events. show() builds the dialog, its event handlers, the setting
 * helper and the event router on the first call. On each showing it picks the tab, tracks the page
 * and registers a broadcast receiver held by the setting helper. That receiver and CloseTabHandler
 * close the dialog, and the dismiss listener unregisters the receiver and refreshes the
 * recent-files list when the tab controller is a DocumentHistoryTabs. GetTemplateHandler hands the
 * OnlineTemplate to TemplateEventRouter, and ProgressHandler turns progress requests into showing
 * or hiding the document manager's circle progress bar.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomTabHost;
import cn.norvavio.moffice.common.beans.TabNavigationBarLR;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.template.online.OnlineTemplate;

public final class TemplateDialog implements TabHost.OnTabChangeListener {
    /**
     * The hosting activity; used as dialog context and inflater source, and returned by
     * getActivityController.
     */
    DocumentManager documentManager;
    private View contentView;
    private Dialog dialog;
    private LayoutInflater layoutInflater;
    private OnlineTemplate onlineTemplate;
    private TabNavigationBarLR navigationBar;
    private ImageButton settingButton;
    private CustomTabHost customTabHost;
    /**
     * Shared with TemplateEventRouter; also holds the broadcast receiver that show registers and
     * the dismiss listener unregisters.
     */
    TemplateSettingHelper settingHelper;

    public TemplateDialog(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    public final ActivityController getActivityController() {
        return this.documentManager;
    }

    /**
     * A no-op before the first show or when the dialog is already hidden.
     */
    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Returns false before show has built the dialog.
     */
    public final boolean isShowing() {
        return this.dialog != null ? this.dialog.isShowing() : false;
    }

    @Override
    public final void onTabChanged(String str) {
        // Local mode turns online mode off and hides the setting button with INVISIBLE, which
        // keeps its layout space; any tag other than these two leaves both unchanged.
        if (str.equals("TAB_TAG_LOCAL")) {
            this.onlineTemplate.setOnlineMode(false);
            this.settingButton.setVisibility(View.INVISIBLE);
        } else if (str.equals("TAB_TAG_ONLINE")) {
            this.onlineTemplate.setOnlineMode(true);
            this.settingButton.setVisibility(View.VISIBLE);
        }
    }

    public final void show() {
        // Everything inside this block runs once per instance; later calls reuse the dialog and
        // only run the showing steps below.
        if (this.dialog == null) {
            new ProgressHandler();
            new GetTemplateHandler();
            new CloseTabHandler();
            this.dialog = new CustomDialog.DecorDialog(this.documentManager, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
            this.layoutInflater = LayoutInflater.from(this.documentManager);
            this.settingHelper = new TemplateSettingHelper(this.documentManager);
            new TemplateEventRouter(this.settingHelper);
            this.contentView = this.layoutInflater.inflate(R.layout.documents_history_template, null);
            this.dialog.setContentView(this.contentView);
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    // Hides any progress left on by ProgressHandler, for example after a local
                    // template was opened.
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
                    TemplateSettingHelper templateSetting = TemplateDialog.this.settingHelper;
                    // The receiver is unregistered and nulled only if set; an exception from
                    // unregisterReceiver is swallowed and leaves the field set.
                    if (templateSetting.historyReceiver != null) {
                        try {
                            templateSetting.mContext.unregisterReceiver(templateSetting.historyReceiver);
                            templateSetting.historyReceiver = null;
                        } catch (Exception e) {
                        }
                    }
                    OfficeApp.getInstance().trackPageView(TemplateDialog.this.documentManager, ".default");
                    if (TemplateDialog.this.documentManager.getTabController() instanceof DocumentHistoryTabs) {
                        // When shutUpIfNotNull returns false the list is reloaded; the view is
                        // refreshed in either case.
                        if (!((DocumentHistoryTabs) TemplateDialog.this.documentManager.getTabController()).historyFiles.shutUpIfNotNull()) {
                            ((DocumentHistoryTabs) TemplateDialog.this.documentManager.getTabController()).historyFiles.reloadFiles();
                        }
                        ((DocumentHistoryTabs) TemplateDialog.this.documentManager.getTabController()).historyFiles.refreshView();
                    }
                }
            });
            this.navigationBar = (TabNavigationBarLR) this.contentView.findViewById(R.id.tab_navigation_bar);
            // The navigation bar is hidden here and the tab widget a few lines below, so the user
            // cannot switch tabs directly; a title text is shown instead and the tab is chosen in
            // code.
            this.navigationBar.setVisibility(View.GONE);
            TextView textView = (TextView) this.contentView.findViewById(R.id.tab_navigation_bar_textview);
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.documentmanager_template_online_title);
            this.contentView.findViewById(R.id.selectTemplateCancelBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TemplateDialog.this.dismiss();
                }
            });
            this.settingButton = (ImageButton) this.contentView.findViewById(R.id.btn_setting);
            this.settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TemplateDialog.this.settingHelper.showSettingDialog();
                }
            });
            this.customTabHost = (CustomTabHost) this.contentView.findViewById(R.id.custom_tabhost);
            this.customTabHost.setOnTabChangedListener(this);
            this.customTabHost.hideTabWidget();
            // Created before any tab content is added or selected, so a tab-change callback
            // triggered by those calls finds onlineTemplate and settingButton already set.
            this.onlineTemplate = new OnlineTemplate(this.documentManager);
            this.customTabHost.addTabContent("TAB_TAG_LOCAL", new FrameLayout(this.documentManager));
            this.customTabHost.addTabContent("TAB_TAG_ONLINE", this.onlineTemplate);
            this.customTabHost.setCurrentTabByTag("TAB_TAG_ONLINE");
        }
        // Runs on every show while the dialog is hidden, including the first.
        if (this.dialog != null && !this.dialog.isShowing()) {
            EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
            this.dialog.show();
            if (FeatureChecker.isTv()) {
                // On TV the cancel button is given focus 100 ms after the dialog is shown.
                this.contentView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        TemplateDialog.this.contentView.findViewById(R.id.selectTemplateCancelBtn).requestFocus();
                    }
                }, 100);
            }
            // Without a network, the local tab, an empty FrameLayout, is selected; through
            // onTabChanged this turns online mode off and hides the setting button.
            if (FeatureChecker.isNoNet()) {
                this.navigationBar.setButtonPressed(0);
                this.customTabHost.setCurrentTabByTag("TAB_TAG_LOCAL");
            }
            OfficeApp.getInstance().trackPageView(this.documentManager, ".template");
            TemplateSettingHelper settingHelper = this.settingHelper;
            // A new receiver is registered on each showing. When UPDATE_HISTORY_RECORD_ACTION
            // arrives, it dispatches the close-tab event with true, which CloseTabHandler answers
            // by dismissing, and the dismissal unregisters it.
            settingHelper.historyReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    EventCenter.getInstance().dispatch(null, EventId.new_online_document_close_tab, Boolean.valueOf(true));
                }
            };
            IntentFilter intentFilter = new IntentFilter("UPDATE_HISTORY_RECORD_ACTION");
            settingHelper.mContext.registerReceiver(settingHelper.historyReceiver, intentFilter);
        }
    }

    final class CloseTabHandler extends AbstractEventListener {
        private CloseTabHandler() {
        }

        @Override
        public final EventId getEventId() {
            return EventId.new_online_document_close_tab;
        }

        @Override
        public final void onEvent(Object[] objArr, Object[] objArr2) {
            // Only a true first argument closes the dialog; false is ignored.
            if (((Boolean) objArr2[0]).booleanValue()) {
                TemplateDialog.this.dismiss();
            }
        }
    }

    final class GetTemplateHandler extends AbstractEventListener {
        private GetTemplateHandler() {
        }

        @Override
        public final EventId getEventId() {
            return EventId.new_online_document_get;
        }

        @Override
        public final void onEvent(Object[] objArr, Object[] objArr2) {
            // Answers a query by writing the online template into the caller's first slot;
            // TemplateEventRouter reads it from there after dispatching.
            objArr[0] = TemplateDialog.this.onlineTemplate;
        }
    }

    final class ProgressHandler extends AbstractEventListener {
        private ProgressHandler() {
        }

        @Override
        public final EventId getEventId() {
            return EventId.new_online_document_progressBar;
        }

        @Override
        public final void onEvent(Object[] objArr, Object[] objArr2) {
            // true shows the document manager's circle progress bar, false hides it.
            if (((Boolean) objArr2[0]).booleanValue()) {
                EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
            } else {
                EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
            }
        }
    }
}
