/*
 * A FrameLayout screen listing folders and files from a MyDocumentStore. It has toolbar buttons
 * that open either the filter panel or the folder list in a single shared DropDownPopup, and a
 * home button that switches the DocumentManager to tab 0. Loading runs in RefreshTask: it shows
 * the progress bar, calls the store's load off the UI thread, then rebuilds both adapters and
 * toggles the no-file message. ScanTask scans with a separate store and, when new files are
 * reported, posts a forced loadFiles to the UI thread. The static screenSize is filled at
 * construction and on config change, and it sizes the folder popup.
 */
package jp.velberia.officekdrive.documentmanager.mydocument;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.CustomProgressBar;
import jp.velberia.officekdrive.common.beans.DropDownPopup;
import jp.velberia.officekdrive.common.beans.ProgressUpdate;
import jp.velberia.officekdrive.documentmanager.DocumentManager;
import jp.velberia.officekdrive.documentmanager.history.HistoryFiles;

public class MyDocumentFiles extends FrameLayout {
    private ImageButton categoryButton;

    private FileListAdapter fileAdapter;

    private MyDocumentStore fileModel;

    FileFilterSetting filterSetting;



    private FolderListAdapter folderAdapter;

    private LayoutInflater inflater;

    private ScanTask scanTask;

    private View contentView;


    private ImageButton settingButton;

    DropDownPopup popup;

    private ListView fileList;

    private ImageButton homeButton;

    /**
     * Title bar height in pixels. For example, a density of 1.5 gives 60, which is subtracted from
     * the screen height when sizing the folder popup.
     */
    final float barHeight = 40 * OfficeApp.density;

    private CustomProgressBar progressBar;

    View folderListView;

    private ListView folderList;


    /**
     * Static, so it is shared by every instance; index 0 holds the width and index 1 the height,
     * in pixels.
     */
    public static int[] screenSize = new int[2];


    DocumentManager documentManager;

    public MyDocumentFiles(DocumentManager manager) {
        super(manager);
        this.inflater = LayoutInflater.from(getContext());
        this.setBackgroundColor(Color.WHITE);
        this.documentManager = manager;

        // On a config change the screen size is re-read first, then refreshLists(false) resets the
        // adapter cache and keeps the list contents unless the file list is empty.
        manager.addListener(new ActivityController.LayoutListener() {
            public final void onOrientationLayout(
                    final int orientation) {
            }

            public final void onConfigChanged() {
                updateScreenSize();
                refreshLists(false);
            }
        });

        folderAdapter = new FolderListAdapter(
                this.getContext());
        fileModel = new MyDocumentStore();

        // Built this early because it needs only this view's context, which super(manager) has
        // already set.
        filterSetting = new FileFilterSetting(this);

        this.contentView = inflater.inflate(R.layout.documents_mydocument, null);
        this.addView(this.contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = (CustomProgressBar) this.contentView
                .findViewById(R.id.progressBar);
        fileModel.setProgressBar(progressBar);
        folderListView = inflater.inflate(
                R.layout.documents_mydocument_folder_list, null);
        folderList = (ListView) folderListView.findViewById(R.id.folder_list);
        folderList.setAdapter(this.folderAdapter);
        fileList = (ListView) this.contentView.findViewById(R.id.files_detail);
        settingButton = (ImageButton) this.contentView
                .findViewById(R.id.file_setting);
        categoryButton = (ImageButton) this.contentView
                .findViewById(R.id.folder_category);
        homeButton = (ImageButton) this.contentView
                .findViewById(R.id.back_home);
        if (folderList != null) {
            final MyDocumentFiles files = this;
            folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(
                        final AdapterView<?> adapterView,
                        final View view, final int position,
                        final long id) {
                    // The folder index is used directly as a file list position, which relies on
                    // refreshLists filling both adapters with the same folder names in the same
                    // order.
                    files.fileList.setSelection(position);
                    files.folderAdapter.setSelectedIndex(position);
                    dismissPopup();
                }
            });
        }
        if (settingButton != null) {
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    settingButton.setImageDrawable(new BitmapDrawable(
                            OfficeApp.getInstance().imageLoader
                                    .getSettingPressedIcon()));
                    dismissPopup();

                    // filterSetting is reused for every popup, and a View can have only one
                    // parent, so it is detached from the previous popup's container before being
                    // given to a new one.
                    ViewGroup parent = (ViewGroup) filterSetting
                            .getParent();
                    if (parent != null) {
                        parent.removeView(filterSetting);
                    }
                    popup = new DropDownPopup(settingButton, filterSetting);
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public final void onDismiss() {
                            settingButton.setImageDrawable(OfficeApp
                                    .getInstance().imageLoader.getSettingIcon());
                            // Reloads only when the flags changed and the refresh button has not
                            // already forced a load, then records the new snapshot.
                            if (filterSetting.isFilterChanged()
                                    && !filterSetting.refreshRequested) {
                                loadFiles(true);
                                filterSetting.saveFilterSnapshot();
                            }
                        }
                    });
                    // Cleared before showing, so a refresh pressed in an earlier popup cannot
                    // suppress this popup's filter-change reload.
                    filterSetting.refreshRequested = false;
                    popup.show();
                }
            });
        }
        if (categoryButton != null) {
            categoryButton.setOnClickListener(new View.OnClickListener() {

                public final void onClick(final View v) {
                    categoryButton.setImageDrawable(new BitmapDrawable(
                            OfficeApp.getInstance().imageLoader
                                    .getCategoryPressedIcon()));
                    ViewGroup parent = (ViewGroup) folderListView
                            .getParent();
                    if (parent != null) {
                        parent.removeView(folderListView);
                    }
                    // Size the folder popup relative to the screen, minus the title bar
                    int screenWidth = 0;
                    // Example: in landscape on a 1280x800 screen with barHeight 60, the width is
                    // 384 and the height is (800-60)*0.7 = 518. In portrait on an 800x1280 screen
                    // it is 400 by (1280-60)*0.8 = 976. Any other orientation leaves both at 0.
                    int screenHeight = 0;
                    final int orientation = documentManager
                            .getResources().getConfiguration().orientation;
                    if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                        screenWidth = (int) (screenSize[0] * 0.3);
                        screenHeight = (int) ((screenSize[1] - barHeight) * 0.7);
                    } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                        screenWidth = (int) (screenSize[0] * 0.5);
                        screenHeight = (int) ((screenSize[1] - barHeight) * 0.8);
                    }
                    int size[] = new int[] { screenWidth, screenHeight };
                    folderListView.setLayoutParams(new AbsListView.LayoutParams(
                            size[0], size[1]));
                    // Any open popup is closed before the single popup field is replaced, so no
                    // popup is left showing without a reference.
                    dismissPopup();
                    popup = new DropDownPopup(categoryButton, folderListView);
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public final void onDismiss() {
                            categoryButton
                                    .setImageDrawable(new BitmapDrawable(
                                            OfficeApp.getInstance().imageLoader
                                                    .getCategoryIcon()));
                        }
                    });
                    popup.showDropDown(true);
                }
            });
        }
        if (homeButton != null) {
            final MyDocumentFiles files = this;
            homeButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View v) {
                    files.documentManager
                            .setCurrentTab(0);
                }
            });
        }
        // screenSize must be filled before the category button can size its popup. The params come
        // from the contentView added just above with explicit LayoutParams, so they are non-null
        // and are reused as this view's own.
        updateScreenSize();
        ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(params);
        refreshLists(true);
    }

    /**
     * An AsyncTask instance can run only once, so a new ScanTask is made each time. A call while
     * one is pending or running does nothing.
     */
    public final void scanFiles() {
        if (scanTask == null
                || scanTask.getStatus() == AsyncTask.Status.FINISHED) {
            scanTask = new ScanTask();
            scanTask.execute();
        }
    }

    public final void updateScreenSize() {
        WindowManager wm = (WindowManager) this.documentManager
                .getSystemService(Context.WINDOW_SERVICE);

        // Read from the default display in pixels, so the values follow the current orientation.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        screenSize[0] = screenWidth;
        screenSize[1] = screenHeight;
    }

    public final DocumentManager getDocumentManager() {
        return this.documentManager;
    }

    public final void dismissPopup() {
        if ((popup != null) && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Forces a reload only when HistoryFiles.refreshNeeded is set. Otherwise loadFiles still loads
     * if the store is empty or reports new files.
     */
    public final void showHistoryFiles() {
        loadFiles(HistoryFiles.refreshNeeded);
    }

    /**
     * With refresh true, both adapters are rebuilt from the store's folder names. With false, the
     * file adapter is refilled only when empty, and the folder adapter is left alone.
     */
    public final void refreshLists(boolean refresh) {
        if (refresh) {
            folderAdapter.clear();
            for (String name : fileModel.getFolders()) {
                folderAdapter.add(name);
            }
            if (this.folderList != null) {
                this.folderList.setAdapter(this.folderAdapter);
            }
        }

        // The cache is reset on every call, whether refresh is true or false.
        FileListAdapter.resetCache();
        fileAdapter = (FileListAdapter) fileList
                .getAdapter();

        // Created on the first call, which is made from the constructor, so fileAdapter is
        // non-null afterward.
        if (fileAdapter == null) {
            fileAdapter = new FileListAdapter(
                    this, this.fileModel);
            this.fileList.setAdapter(this.fileAdapter);
        }
        if (refresh || fileAdapter.getCount() == 0) {
            fileAdapter.clear();
            for (String name : fileModel.getFolders()) {
                fileAdapter.add(name);
            }
        }
    }

    public final void loadFiles(boolean force) {
        // Loads when forced, when the store holds no files, or when the store's static flag
        // reports new files. force is passed through to the store's load.
        if (force
                || fileModel.getFileCount() == 0
                || MyDocumentStore
                        .hasNewFiles()) {
            // A request that arrives while a RefreshTask is pending or running is dropped rather
            // than queued, even when forced.
            if (refreshTask == null
                    || refreshTask.getStatus() == AsyncTask.Status.FINISHED) {
                refreshTask = new RefreshTask();
                refreshTask.execute(Boolean.valueOf(force));
            }
        }
    }

    public final void reloadLists() {
        refreshLists(true);
    }

    public void setOnProgressChangedListener(
            ProgressUpdate.ProgressListener l) {
        this.fileModel.setOnProgressChangedListener(l);
    }

    /**
     * The file selection is always cleared. The method returns true only when it closed an open
     * popup, so the caller can handle back itself otherwise.
     */
    public final boolean handleBack() {
        fileAdapter.clearSelection();

        boolean handled = false;
        if ((popup != null) && popup.isShowing()) {
            popup.dismiss();
            handled = true;
        }
        return handled;
    }

    /**
     * Scans into a separate MyDocumentStore so the displayed fileModel is untouched. The static
     * hasNewFiles flag then decides whether to reload. loadFiles is posted to the UI thread
     * because it starts a RefreshTask whose results update views.
     */
    final class ScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void[] params) {
            MyDocumentStore myfileModel = new MyDocumentStore();
            myfileModel.scan();
            if (MyDocumentStore
                    .hasNewFiles()) {
                documentManager.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        loadFiles(true);
                    }

                });
            }
            return null;
        }
    }

    private RefreshTask refreshTask;

    /**
     * doInBackground returns 1 when the store's load returns true and 2 otherwise; only 2 makes
     * the no-file message visible.
     */
    private class RefreshTask extends AsyncTask<Boolean, Void, Integer> {
        private MyDocumentFiles owner = MyDocumentFiles.this;

        @Override
        protected Integer doInBackground(Boolean[] params) {
            if (owner.fileModel.load(params[0])) {
                return Integer.valueOf(1);
            } else {
                return Integer.valueOf(2);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            View warning = owner.contentView
                    .findViewById(R.id.nofilemessage);
            // The progress bar is dismissed first, then reloadLists runs refreshLists(true) to
            // rebuild both adapters from the freshly loaded store.
            owner.progressBar.dismiss();
            owner.reloadLists();
            if (2 == result) {
                warning.setVisibility(View.VISIBLE);
            } else {
                warning.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the bar is visible for the whole
            // load.
            owner.progressBar.show();
        }

    }

}
