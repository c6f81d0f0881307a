/*
 * Builds the document manager's ribbon toolbar by adding an open, create, share, manage and
 * interactive group to a RibbonGroupToolBar. Open and manage are skipped for the JP partner
 * version, create is skipped in read-only mode, and empty groups pad the rest. The share, manage,
 * interactive and create groups inflate their content view on first request and cache it, and the
 * open view is cached through getOpenPanelView. The DocumentsToolbarController wires their
 * buttons, and share and manage refresh button state on each later request. Clicks in the open and
 * create panels become EventCenter dispatches, template opening or online-template browsing.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.AutoAdjustTextView;
import cn.norvavio.moffice.common.beans.ribbon.RibbonGroupToolBar;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HistoryRibbonPanel {
    public Context mContext;
    HistoryFiles historyFiles;
    public DocumentsToolbarController callbacks;
    public RibbonGroupToolBar ribbonToolBar;
    LayoutInflater inflater;
    /**
     * Cached open panel, built by getOpenPanelView and repopulated in place by
     * RefreshOpenPanelAction.
     */
    View openPanelView;
    /**
     * Set only in buildCreatePanel and never cleared, so the create panel is built at most once.
     */
    private View createPanelView;
    /**
     * Null until the interactive group first inflates its view, so setInfoFetchVisible does
     * nothing before then.
     */
    public View infoFetchView;

    public HistoryRibbonPanel(HistoryFiles historyFiles, RibbonGroupToolBar ribbonToolBar, DocumentsToolbarController documentsToolbarController) {
        this.historyFiles = historyFiles;
        this.ribbonToolBar = ribbonToolBar;
        this.mContext = historyFiles.getContext();
        this.inflater = LayoutInflater.from(this.mContext);
        // This runs before callbacks is assigned; the groups' code reads callbacks only inside
        // getContentView, not while being added.
        initRibbonItems();
        this.callbacks = documentsToolbarController;
        new RefreshOpenPanelAction();
        new CreateDocumentAction();
    }

    final class RefreshOpenPanelAction extends AbstractEventListener {
        private RefreshOpenPanelAction() {
        }

        public final void onEvent(Object[] arrayOfObject1, Object[] arrayOfObject2) {
            // buildOpenPanel keeps the existing view and only repopulates its storage entries and
            // roaming label, so this assignment keeps the same instance.
            HistoryRibbonPanel.this.openPanelView = HistoryRibbonPanel.this.buildOpenPanel();
        }

        public final EventId getEventId() {
            return EventId.documentManager_refreshOpenDocPanel;
        }
    }

    final class CreateDocumentAction extends AbstractEventListener {
        private CreateDocumentAction() {
        }

        public final void onEvent(Object[] arrayOfObject1, Object[] arrayOfObject2) {
            HistoryRibbonPanel.this.ribbonToolBar.showContent(HistoryRibbonPanel.this.buildCreatePanel(), 1);
        }

        public final EventId getEventId() {
            return EventId.documentManager_newDocumentRibbonCreate;
        }
    }

    private void initRibbonItems() {
        // The counter starts at 1 whether or not the open group is added, and rises for create,
        // share, manage and interactive; with all of them present it ends at 5, so one empty group
        // is appended.
        int i = 0 + 1;
        if (!FeatureChecker.getInstance().isJpPartnerVersion()) {
            this.ribbonToolBar.addGroup(new PrintPanel() {
                public final int getItemCount() {
                    return R.string.documentmanager_ribbon_open;
                }

                public final View getContentView() {
                    return HistoryRibbonPanel.this.getOpenPanelView();
                }

                public final void refreshContent() {
                    HistoryRibbonPanel.this.historyFiles.onTabSelected();
                    OfficeApp.getInstance().trackPageViewNamed("public_tab_open");
                }
            });
        }
        int i2 = i;
        if (!FeatureChecker.isReadOnly()) {
            i2++;
            this.ribbonToolBar.addGroup(new PrintPanel() {
                public final int getItemCount() {
                    return R.string.documentmanager_ribbon_create;
                }

                public final View getContentView() {
                    return HistoryRibbonPanel.this.buildCreatePanel();
                }

                public final void refreshContent() {
                    HistoryRibbonPanel.this.historyFiles.onTabSelected();
                    OfficeApp.getInstance().trackPageViewNamed("public_tab_new");
                }
            });
        }
        this.ribbonToolBar.addGroup(new PrintPanel() {
            private View shareView;

            private void updateShareButtons(View view) {
                String str;
                // -1 means no file is selected, which leaves str null and disables the share-play
                // button below.
                int index = HistoryRibbonPanel.this.historyFiles.getSelectedIndex();
                if (index != -1) {
                    str = HistoryRibbonPanel.this.historyFiles.getFilePath(index);
                } else {
                    str = null;
                }
                // With share play turned off, this method changes nothing.
                if (FeatureChecker.isSharePlayEnabled()) {
                    View findViewById = view.findViewById(R.id.documents_toolbar_btn_sharedplayroom_tv);
                    // The image view is looked up inside the button view, so it must be its
                    // descendant in the share layout.
                    View findViewById2 = findViewById.findViewById(R.id.documents_toolbar_btn_sharedpaly_imageview);
                    if (str == null || !OfficeApp.getInstance().isSharePlaySupported(str)) {
                        findViewById.setEnabled(false);
                        findViewById.setFocusable(false);
                        findViewById2.setEnabled(false);
                        findViewById2.setFocusable(false);
                        // Focus is relinked only while the button is still laid
                        // out.
                        if (findViewById.getVisibility() != View.GONE) {
                            HistoryRibbonPanel.this.hideView(findViewById);
                            return;
                        }
                        return;
                    }
                    // Focus is paired with the cloud-storage button only when a laid-out button
                    // goes from disabled to enabled; an already-enabled or GONE button is left
                    // alone.
                    if (!(findViewById.getVisibility() == View.GONE || findViewById.isEnabled())) {
                        HistoryRibbonPanel.this.attachCloudButton(findViewById, view.findViewById(R.id.documents_toolbar_btn_sendToCloudStorage));
                    }
                    findViewById.setEnabled(true);
                    findViewById.setFocusable(true);
                    findViewById2.setEnabled(true);
                    findViewById2.setFocusable(true);
                }
            }

            public final int getItemCount() {
                return R.string.documentmanager_ribbon_share;
            }

            public final View getContentView() {
                // Later calls reuse the cached view and only refresh button states, so
                // setupShareButtons wires the view once.
                if (this.shareView != null) {
                    updateShareButtons(this.shareView);
                    return this.shareView;
                }
                this.shareView = HistoryRibbonPanel.this.inflater.inflate(R.layout.documents_history_ribbon_toolbar_share, null);
                HistoryRibbonPanel.this.callbacks.setupShareButtons(this.shareView);
                updateShareButtons(this.shareView);
                return this.shareView;
            }

            public final void refreshContent() {
                HistoryRibbonPanel.this.historyFiles.onTabSelected();
                OfficeApp.getInstance().trackPageViewNamed("public_tab_share");
            }
        });
        i2++;
        if (!FeatureChecker.getInstance().isJpPartnerVersion()) {
            this.ribbonToolBar.addGroup(new PrintPanel() {
                private View manageView;

                // The copy button is always GONE. Delete is VISIBLE unless in read-only mode,
                // isMarubeni is set, or roaming is on for a logged-in user.
                private void updateManagerButtons(View view) {
                    View findViewById = view.findViewById(R.id.documents_toolbar_btn_copyfile);
                    View findViewById2 = view.findViewById(R.id.documents_toolbar_btn_deleteDocument);
                    if (FeatureChecker.isReadOnly() || FeatureChecker.getInstance().isJpPartnerVersion() || (RoamingManager.isLoggedIn() && RoamingManager.isRoamingEnabled())) {
                        findViewById.setVisibility(View.GONE);
                        findViewById2.setVisibility(View.GONE);
                        return;
                    }
                    findViewById.setVisibility(View.GONE);
                    findViewById2.setVisibility(View.VISIBLE);
                }

                public final int getItemCount() {
                    return R.string.documentmanager_ribbon_manager;
                }

                // Same lazy pattern as the share group: setupRecordButtons wires the view once,
                // and visibility is recomputed on every request.
                public final View getContentView() {
                    if (this.manageView != null) {
                        updateManagerButtons(this.manageView);
                        return this.manageView;
                    }
                    this.manageView = HistoryRibbonPanel.this.inflater.inflate(R.layout.documents_history_ribbon_toolbar_manager, null);
                    HistoryRibbonPanel.this.callbacks.setupRecordButtons(this.manageView);
                    updateManagerButtons(this.manageView);
                    return this.manageView;
                }

                public final void refreshContent() {
                    HistoryRibbonPanel.this.historyFiles.onTabSelected();
                    OfficeApp.getInstance().trackPageViewNamed("public_tab_manage");
                }
            });
            i2++;
        }
        i2++;
        this.ribbonToolBar.addGroup(new PrintPanel() {
            private View interactiveView;

            public final int getItemCount() {
                return R.string.documentmanager_ribbon_interactive;
            }

            public final View getContentView() {
                // Returned without refresh; the info-fetch strip is shown or hidden only through
                // setInfoFetchVisible.
                if (this.interactiveView != null) {
                    return this.interactiveView;
                }
                this.interactiveView = HistoryRibbonPanel.this.inflater.inflate(R.layout.documents_history_ribbon_toolbar_interactive, null);
                HistoryRibbonPanel.this.callbacks.setupHelpButtons(this.interactiveView);
                // Publishing the strip to the outer field is what lets setInfoFetchVisible take
                // effect.
                HistoryRibbonPanel.this.infoFetchView = this.interactiveView.findViewById(R.id.infofetch_view);
                // Closing hides the strip, asks listeners to drop the current item, then has
                // historyFiles update the info-fetch content.
                HistoryRibbonPanel.this.infoFetchView.findViewById(R.id.infofetch_close).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        HistoryRibbonPanel.this.setInfoFetchVisible(false);
                        EventCenter.getInstance().dispatch(null, EventId.documentManager_removeCurrentInfoFetch);
                        HistoryRibbonPanel.this.historyFiles.updateInfoFetch();
                    }
                });
                return this.interactiveView;
            }

            public final void refreshContent() {
                HistoryRibbonPanel.this.historyFiles.onTabSelected();
                OfficeApp.getInstance().trackPageViewNamed("public_tab_other");
                // Unlike the other tabs, selecting this one also updates the info-fetch content.
                HistoryRibbonPanel.this.historyFiles.updateInfoFetch();
            }
        });
        // pad the toolbar up to six groups
        while (i2 < 6) {
            this.ribbonToolBar.addEmptyGroup();
            i2++;
        }
    }

    /**
     * Delegates to linkFocusOrder; called when the share-play button becomes disabled while laid
     * out.
     */
    public final void hideView(View view) {
        this.callbacks.linkFocusOrder(view);
    }

    /**
     * Delegates to linkFocusPair with the share-play button and the cloud-storage button.
     */
    public final void attachCloudButton(View view, View view2) {
        this.callbacks.linkFocusPair(view, view2);
    }

    /**
     * Only Doc, Memo, Ppt, Xls and Online are acted on; any other type does nothing. userInfo is
     * null for Online and is not read on that path.
     */
    private void handleTemplateClick(final UserInfo userInfo, TemplateFileType fileType3) {
        switch (fileType3) {
            case Doc:
            case Memo:
            case Ppt:
            case Xls:
                // The progress bar is shown before opening and hidden here only when opening
                // fails; on success it is left showing.
                EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
                if (DocumentOpener.openTemplate(this.mContext, userInfo)) {
                    // The tracking name appends the template name, so a template named X is
                    // tracked as public_new_document_X.
                    OfficeApp.getInstance().trackPageViewNamed("public_new_document_" + userInfo.name);
                    return;
                } else {
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
                    return;
                }
            case Online:
                this.historyFiles.openOnlineTemplates();
                return;
            default:
                return;
        }
    }

    private View buildCreatePanel() {
        if (this.createPanelView != null) {
            return this.createPanelView;
        }
        this.createPanelView = this.inflater.inflate(R.layout.documents_history_ribbon_toolbar_create, null);
        LinearLayout linearLayout = (LinearLayout) this.createPanelView.findViewById(R.id.documents_toolbar_btn_creatfilelayout);
        List<UserInfo> loadTemplates = DocumentCatalog.loadTemplates(this.mContext);
        List arrayList = new ArrayList();
        for (int i = 0; i < loadTemplates.size(); i++) {
            final UserInfo userInfo = loadTemplates.get(i);
            // The file type comes from the template's list position. loadTemplates order must
            // therefore match TemplateFileType codes.
            arrayList.add(new TemplateItem(TemplateFileType.fromCode(i), userInfo.name, AssetBitmapLoader.loadAssetBitmap(userInfo.picture), new TemplateItem.ItemClickListener() {
                public final void onItemClick(TemplateFileType fileType3) {
                    HistoryRibbonPanel.this.handleTemplateClick(userInfo, fileType3);
                }
            }));
        }
        // The online-template entry is appended after all catalog templates, only for a Chinese UI
        // or the Japan version.
        if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese || FeatureChecker.isJapanVersion()) {
            arrayList.add(new TemplateItem(TemplateFileType.Online, this.mContext.getString(R.string.documentmanager_template_online_title), BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.documents_icon_onlinetemplate), new TemplateItem.ItemClickListener() {
                public final void onItemClick(TemplateFileType fileType3) {
                    HistoryRibbonPanel.this.handleTemplateClick(null, fileType3);
                }
            }));
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            TemplateItem templateItem = (TemplateItem) it.next();
            // Inflating with a throwaway LinearLayout parent and attachToRoot false gives the item
            // LinearLayout params without attaching it there.
            LinearLayout linearLayout2 = (LinearLayout) this.inflater.inflate(R.layout.documents_history_ribbon_toolbar_item, new LinearLayout(this.mContext), false);
            ImageView imageView = (ImageView) linearLayout2.findViewById(R.id.documents_toolbar_btn_img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView textView = (TextView) linearLayout2.findViewById(R.id.documents_toolbar_btn_text);
            imageView.setImageBitmap(templateItem.getBitmap());
            textView.setText(templateItem.getText());
            linearLayout2.setOnClickListener(templateItem);
            linearLayout.addView(linearLayout2);
        }
        DocumentsToolbarController documentsToolbarController = this.callbacks;
        View view = this.createPanelView;
        DocumentsToolbarController.prepare();
        return this.createPanelView;
    }

    /**
     * Later calls return the cached view without relisting storages; RefreshOpenPanelAction is
     * what repopulates it.
     */
    public View getOpenPanelView() {
        if (this.openPanelView != null) {
            return this.openPanelView;
        }
        this.openPanelView = buildOpenPanel();
        return this.openPanelView;
    }

    View buildOpenPanel() {
        // Inflation and setupDocumentButtons happen only on the first build; later calls rebuild
        // just the contents.
        if (this.openPanelView == null) {
            this.openPanelView = this.inflater.inflate(R.layout.documents_history_ribbon_toolbar_open, null);
            this.callbacks.setupDocumentButtons(this.openPanelView);
        }
        LinearLayout linearLayout = (LinearLayout) this.openPanelView.findViewById(R.id.documents_toolbar_btn_cloudstoragelayout);
        int childCount = linearLayout.getChildCount();
        // Every child but the last is removed, clearing earlier storage entries while the final
        // fixed child stays; with 4 children this is removeViews(0, 3).
        if (childCount > 1) {
            linearLayout.removeViews(0, childCount - 1);
        }
        List arrayList = new ArrayList();
        StorageManager2 factory = StorageFactoryHolder.getFactory();
        List arrayList2 = new ArrayList();
        // With no factory the list stays empty and no storage entries are added.
        if (factory != null) {
            arrayList2 = factory.listStorages(this.mContext, true);
        }
        if (arrayList2.size() != 0) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                StorageItem storageItem = (StorageItem) it.next();
                // The storage key is captured so the click event carries which storage to enter.
                final String str = storageItem.key;
                arrayList.add(new MenuItem(storageItem.name, StorageTypes.getSmallIcon(storageItem.type), new MenuItem.OnItemClickListener() {
                    public final void onItemClick(View view, MenuItem menuItem) {
                        EventCenter.getInstance().dispatch(null, EventId.cloudstorage_enterAssignedDirectly, str);
                    }
                }));
            }
        }
        Iterator it2 = arrayList.iterator();
        int i = 0;
        while (it2.hasNext()) {
            MenuItem menuItem = (MenuItem) it2.next();
            LinearLayout linearLayout2 = (LinearLayout) this.inflater.inflate(R.layout.documents_history_ribbon_toolbar_item, new LinearLayout(this.mContext), false);
            ImageView imageView = (ImageView) linearLayout2.findViewById(R.id.documents_toolbar_btn_img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView textView = (TextView) linearLayout2.findViewById(R.id.documents_toolbar_btn_text);
            imageView.setImageResource(menuItem.getGroup());
            // An item id of -1 means the entry uses its plain label; otherwise the id is used as a
            // string resource.
            if (menuItem.getItemId() == -1) {
                textView.setText(menuItem.getLabel());
            } else {
                textView.setText(menuItem.getItemId());
            }
            linearLayout2.setOnClickListener(menuItem);
            // Inserting at i keeps storages in list order ahead of the retained last child.
            linearLayout.addView(linearLayout2, i);
            i++;
        }
        AutoAdjustTextView autoAdjustTextView = (AutoAdjustTextView) this.openPanelView.findViewById(R.id.documents_toolbar_btn_fileroaming_text);
        // A layout without this label is skipped; its text follows the roaming login state at
        // build time.
        if (autoAdjustTextView != null) {
            autoAdjustTextView.setText(RoamingManager.isLoggedIn() ? R.string.documentmanager_qing_setting_title : R.string.documentmanager_qing_documentroam_name);
        }
        return this.openPanelView;
    }

    public final void setInfoFetchVisible(boolean z) {
        // Does nothing until the interactive group has inflated its view.
        if (this.infoFetchView != null) {
            this.infoFetchView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }
}
