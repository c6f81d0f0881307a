package cn.norvavio.moffice.documentmanager.history;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.gallery.GalleryFileItem;
import cn.norvavio.moffice.documentmanager.history.gallery.MyGallery;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClipToCloudHelper;
import unnamed.CustomDialog;
import unnamed.DocumentListPopup;
import unnamed.DocumentsToolbarController;
import unnamed.DroplistHelper;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.GalleryAdapter;
import unnamed.HistoryAboutPanel;
import unnamed.HistoryDeleteController;
import unnamed.HistoryFileActions;
import unnamed.HistoryFileCopier;
import unnamed.HistoryFileItem;
import unnamed.HistoryFilesView;
import unnamed.HistoryGalleryRecords;
import unnamed.HistoryRibbonHolder;
import unnamed.HistoryTipController;
import unnamed.RoamingManager;
import unnamed.ShareUtils;
import unnamed.SharePlayManager;
import unnamed.ShowDeletePanelListener;
import unnamed.TemplateDialog;
import unnamed.ViewPage;
import unnamed.WidgetBroadcaster;

/**
 * The tablet recent-files page (tab ".default"): a gallery of recently opened documents under the
 * document manager's ribbon. The helper classes build its views and run its commands; this page
 * holds them together and answers for the selection. Gallery positions count the header slot,
 * so a record index is a position minus getAdapter().getHeaderCount().
 */
public class HistoryFiles extends FrameLayout implements ViewPage {

    /** The page last built, whose pooled gallery views clearCache releases. */
    private static HistoryFiles current;

    public DocumentManager documentManager;

    public Activity activity;

    /** Cleared while the gallery animates, so toolbar clicks wait for it. */
    public boolean isToolbarEnabled = true;

    public boolean ribbonAutoHide = true;

    private final DocumentsToolbarController toolbarController;
    private final HistoryFilesView filesView;
    private final HistoryRibbonHolder ribbonHolder;
    private final HistoryDeleteController deleteController;
    private final HistoryFileActions fileActions;
    private final HistoryFileCopier fileCopier;
    private final HistoryTipController tipController;
    private final HistoryAboutPanel aboutPanel;
    private final MyGallery gallery;
    private final GalleryAdapter galleryAdapter;
    private final Records records;
    private final View noFilesView;
    private View aboutView;
    private String selectedFile;

    public HistoryFiles(DocumentManager documentManager) {
        super(documentManager);
        this.documentManager = documentManager;
        this.activity = documentManager;
        current = this;

        toolbarController = new DocumentsToolbarController(this);
        filesView = new HistoryFilesView(this, toolbarController);
        ribbonHolder = new HistoryRibbonHolder(this, toolbarController);
        filesView.ribbonHolder = ribbonHolder;
        fileActions = new HistoryFileActions(this);
        fileCopier = new HistoryFileCopier(this);
        tipController = new HistoryTipController(this);
        aboutPanel = new HistoryAboutPanel(this);
        records = new Records(this);

        deleteController = new HistoryDeleteController(this);
        deleteController.deleteButton = ribbonHolder.deleteLabel;
        deleteController.deletePanel = (ImageView) findViewById(R.id.documents_history_delete_panel);
        deleteController.showAnim = new AlphaAnimation(0.0f, 1.0f);
        deleteController.showAnim.setDuration(200L);
        deleteController.hideAnim = new AlphaAnimation(1.0f, 0.0f);
        deleteController.hideAnim.setDuration(200L);
        deleteController.deleteButton.setOnClickListener(new ShowDeletePanelListener(deleteController));

        noFilesView = findViewById(R.id.historyfiles_tv_noHistoryFiles);
        galleryAdapter = new GalleryAdapter(documentManager);
        galleryAdapter.setOrientation(getResources().getConfiguration().orientation);
        gallery = (MyGallery) findViewById(R.id.historyfiles_gallery);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFile = getFilePath(position);
                refreshState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedFile = null;
                refreshState();
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A document card opens its file; the header card opens its tab.
                if (view instanceof GalleryFileItem && !gallery.isAnimating()) {
                    ((GalleryFileItem) view).open();
                }
            }
        });
        // The adapter makes no card without a size, so it starts from the screen's until the
        // gallery is laid out and gives its own.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        galleryAdapter.setLayoutSize(metrics.widthPixels, metrics.heightPixels / 2);
        updateList();
        updateViews();
    }

    /**
     * Releases the gallery views that the last page pooled; the document manager calls it when
     * it finishes.
     */
    public static void clearCache() {
        if (current != null) {
            current.galleryAdapter.clearViewPools();
            current = null;
        }
    }

    // ---- selection and records ----

    public final MyGallery getListView() {
        return gallery;
    }

    public final MyGallery getHistoryList() {
        return gallery;
    }

    public final GalleryAdapter getAdapter() {
        return galleryAdapter;
    }

    public final Records getRecords() {
        return records;
    }

    /** The selected gallery position, or -1. */
    public final int getSelectedIndex() {
        return gallery.getSelectedItemPosition();
    }

    public final int getSelectedPosition() {
        return getSelectedIndex();
    }

    public final int getCurrentIndex() {
        return getSelectedIndex();
    }

    /** Gallery positions, the header slot included. */
    public final int getRecordCount() {
        return galleryAdapter.getCount();
    }

    public final int getItemCount() {
        return getRecordCount();
    }

    /** The file at a gallery position, or null for the header slot and positions out of range. */
    public final String getFilePath(int position) {
        return galleryAdapter.getPathAt(position);
    }

    public final String getItemPath(int position) {
        return getFilePath(position);
    }

    public final String getPath(int position) {
        return getFilePath(position);
    }

    public final boolean isEmpty() {
        return galleryAdapter.getDataCount() == 0;
    }

    /** Remembers path for the selection; the next updateViews moves the gallery to it. */
    public final void setSelectedFile(String path) {
        selectedFile = path;
    }

    public final void markNewFile(String path) {
        OfficeApp.getInstance().addRecentDocument(path, false);
        selectedFile = path;
    }

    /** Reloads the gallery items from the stored history records. */
    public final void updateList() {
        HistoryGalleryRecords.loadRecords(HistoryGalleryRecords.getLocalRecordPath());
        List<HistoryFileItem> items = new ArrayList<HistoryFileItem>();
        HistoryGalleryRecords.HistoryGalleryItem[] stored = HistoryGalleryRecords.getHistoryItems();
        if (stored != null) {
            for (HistoryGalleryRecords.HistoryGalleryItem item : stored) {
                String tag = item.fileSource == null || item.fileSource.length() == 0 ? item.filePath : item.fileSource;
                items.add(HistoryFileItem.create(item.filePath, tag));
            }
        }
        galleryAdapter.setItems(items);
        galleryAdapter.releaseUnusedViews();
    }

    /** Shows the empty-history text when there are no files, and restores the selection. */
    public final void updateViews() {
        noFilesView.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
        if (selectedFile != null) {
            int position = galleryAdapter.indexOfPath(selectedFile);
            if (position >= galleryAdapter.getHeaderCount() && position != gallery.getSelectedItemPosition()) {
                gallery.setSelection(position);
            }
        }
        refreshState();
    }

    /** Toolbar commands are taken only while the gallery is still. */
    public final void refreshState() {
        isToolbarEnabled = !gallery.isAnimating();
        deleteController.deleteButton.setEnabled(getFilePath(getSelectedIndex()) != null);
    }

    public final void refreshView() {
        galleryAdapter.notifyDataSetChanged();
        updateViews();
    }

    public final void refresh() {
        updateList();
        refreshView();
    }

    public final void reloadFiles() {
        updateList();
    }

    public final void refreshGallery() {
        refresh();
    }

    public final void clearThumbnailCache() {
        galleryAdapter.clearViewPools();
    }

    public final void initThumbnails() {
        refresh();
    }

    public final void clearHistory() {
        HistoryGalleryRecords.clearHistory();
        refresh();
    }

    // ---- commands ----

    public final void openPage(String tag) {
        documentManager.setCurrentTab(tag);
    }

    public final void copyFile() {
        fileCopier.copyFile();
    }

    /** Asks for confirmation with the delete popup under the ribbon's delete button. */
    public final void deleteDocument() {
        new ShowDeletePanelListener(deleteController).onClick(deleteController.deleteButton);
    }

    /** Drops the selected file from the history; the file itself stays. */
    public final void deleteRecord() {
        int position = getSelectedIndex();
        String path = getFilePath(position);
        if (path != null) {
            deleteController.deleteRecord(position, path);
        }
    }

    public final void sendEmail() {
        String path = getFilePath(getSelectedIndex());
        if (path != null) {
            sendEmail(path);
        }
    }

    public final void sendEmail(String path) {
        fileActions.openFile(path);
    }

    public final void sendToCloudStorage() {
        fileActions.sendToCloudStorage();
    }

    public final void shareToOther() {
        fileActions.shareFile();
    }

    public final void startSharePlay() {
        String path = getFilePath(getSelectedIndex());
        if (path != null && SharePlayManager.instance != null) {
            SharePlayManager.instance.openSharePlay(path);
        }
    }

    public final void clipToCloud() {
        String path = getFilePath(getSelectedIndex());
        if (path != null) {
            ClipToCloudHelper.getInstance(documentManager).sendFile(path, ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS);
        }
    }

    /**
     * Hands the selected file's local path to callback. A roaming file is fetched first; without a
     * selection the callback gets null.
     */
    public final void checkRoamingFile(RoamingManager.Callback<String> callback) {
        String path = getFilePath(getSelectedIndex());
        if (path != null && RoamingManager.isRoamingFile(path)) {
            RoamingManager.requestFile(documentManager, path, callback);
        } else {
            callback.onResult(path);
        }
    }

    /** Plays a selected roaming file once it is fetched; false when the selection is local. */
    public final boolean handleRoamingSharePlay() {
        final String path = getFilePath(getSelectedIndex());
        if (path == null || !RoamingManager.isRoamingFile(path) || SharePlayManager.instance == null) {
            return false;
        }
        RoamingManager.requestFile(documentManager, path, new RoamingManager.Callback<String>() {
            @Override
            public void onResult(String localPath) {
                if (localPath != null) {
                    SharePlayManager.instance.openSharePlay(localPath);
                }
            }
        });
        return true;
    }

    public final void openFeedback() {
        ShareUtils.openFeedback(documentManager);
    }

    public final void checkUpdate() {
        EventCenter.getInstance().dispatch(null, EventId.documentManager_checkUpdate, true);
    }

    public final void openOnlineTemplates() {
        new TemplateDialog(documentManager).show();
    }

    /** The about view in a dialog. */
    public final void showAbout() {
        aboutPanel.aboutDialog = new CustomDialog(documentManager, CustomDialog.IconType.none);
        aboutPanel.aboutDialog.setCustomView(aboutPanel.createAboutView());
        aboutPanel.aboutDialog.show();
    }

    /** The about view laid over the gallery, until shutUpIfNotNull or back closes it. */
    public final void showAboutPage() {
        if (aboutView == null) {
            aboutView = aboutPanel.createAboutView();
            ((FrameLayout) findViewById(R.id.historyfiles_gallery_framelayout)).addView(aboutView);
        }
    }

    /** Closes the tip and the about page; true when the about page was showing. */
    public final boolean shutUpIfNotNull() {
        HistoryTipController.dismissTip();
        if (aboutView == null) {
            return false;
        }
        ((FrameLayout) findViewById(R.id.historyfiles_gallery_framelayout)).removeView(aboutView);
        aboutView = null;
        return true;
    }

    public final void showMultiDocument() {
        DroplistHelper.showDroplist(ribbonHolder.multiDocumentButton, new DocumentListPopup.CountListener() {
            @Override
            public void onCountChanged(int count) {
                ribbonHolder.countText.setText(String.valueOf(count));
            }
        });
    }

    /** Shows in the ribbon how many documents are open. */
    public final void updateMultiDocumentView() {
        Integer[] count = {null};
        EventCenter.getInstance().dispatch(count, EventId.multidoc_get_labelrecords_count);
        ribbonHolder.countText.setText(count[0] == null ? "0" : String.valueOf(count[0]));
    }

    public final void updateInfoFetch() {
        EventCenter.getInstance().dispatch(null, EventId.documentManager_checkInfoFetch);
        ribbonHolder.refreshUnreadCount();
    }

    public final void updateInfoFetchView() {
        ribbonHolder.refreshUnreadCount();
    }

    /** Hides the ribbon so the gallery gets the room. */
    public final void expandHistory(boolean animate) {
        filesView.hideRibbon(animate);
    }

    public final void dismissPopups() {
        HistoryTipController.dismissTip();
    }

    public final void onRibbonGroupShow() {
        dismissPopups();
        deleteController.hideDeletePanel();
    }

    public final void onTabSelected() {
        dismissPopups();
    }

    // ---- ViewPage ----

    @Override
    public void onCreate() {
        refresh();
    }

    @Override
    public void onAttach() {
        dismissPopups();
    }

    @Override
    public void onStart() {
        tipController.showLanguageTip(true);
    }

    @Override
    public void onResume() {
        refresh();
        updateMultiDocumentView();
    }

    @Override
    public void onPause() {
        dismissPopups();
        tipController.cancelPendingMessages();
    }

    @Override
    public void onStop() {
        deleteController.hideDeletePanel();
    }

    @Override
    public void onDestroy() {
        tipController.cancelPendingMessages();
        galleryAdapter.clearViewPools();
        if (current == this) {
            current = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Back closes the delete panel or the about page before it leaves the page. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (deleteController.panelOpen) {
            deleteController.hideDeletePanel();
            return true;
        }
        return shutUpIfNotNull();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void willOrientationChanged(int orientation) {
        dismissPopups();
        galleryAdapter.setOrientation(orientation);
    }

    @Override
    public String getTag() {
        return ".default";
    }

    @Override
    public boolean isShowing() {
        return isShown();
    }

    @Override
    public void showPanel() {
        ribbonHolder.showRibbonGroup(true);
    }

    /**
     * The stored history records behind the gallery. A removal updates the record file, then the
     * gallery fades the item out.
     */
    public static final class Records {
        private final HistoryFiles owner;

        Records(HistoryFiles owner) {
            this.owner = owner;
        }

        public static boolean contains(String path) {
            HistoryGalleryRecords.loadRecords(HistoryGalleryRecords.getLocalRecordPath());
            return HistoryGalleryRecords.findRecordOffset(path, 0) != -1;
        }

        public void removeRecord(int position, String path) {
            HistoryGalleryRecords.removeRecordByPath(path);
            owner.getHistoryList().removeItemAsync(position, new Runnable() {
                @Override
                public void run() {
                    owner.updateViews();
                    WidgetBroadcaster.sendWidgetReload();
                }
            });
        }

        public void removeRecordByPath(String path) {
            HistoryGalleryRecords.removeRecordByPath(path);
            owner.refresh();
            WidgetBroadcaster.sendWidgetReload();
        }
    }
}
