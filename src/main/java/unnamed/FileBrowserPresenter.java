/*
 * Coordinates a file browser. It owns the view (FileBrowser2), the folder and search model, and a
 * mode cache. It sends view callbacks to the model, to the current host mode, or out as
 * EventCenter events. The constructor announces the starting mode with filebrowser_switchMode.
 * Opening an existing entry either hands it to the Callback or opens it as a document, depending
 * on the browse type, and a missing file shows a toast. Search turns the typed keyword into
 * escaped regexes and adds extension alternations.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import android.widget.Toast;

public final class FileBrowserPresenter implements OfficeApp.StorageListener {
    /**
     * When non-empty, these extensions narrow both the view's listing and every search pattern;
     * null or empty adds no suffix to searches.
     */
    public String[] filters = null;
    /**
     * Never assigned in this class, so it must be set before goBack, showPanel or any view
     * callback that delegates to it.
     */
    public BrowserMode host;
    public ActivityController activity;
    public FileBrowser2 view;
    public FileBrowserPresenter.Callback callback;
    public BrowseType type = BrowseType.TYPE_DM;
    public FileBrowserModel model;
    public ModeCache state;
    /**
     * Built last, with this presenter; FileBrowserDialog.onDestroy uses its controller's type to
     * deregister.
     */
    FileBrowserController registry;

    public FileBrowserPresenter(ActivityController activityController, String[] strings, BrowseType type, Callback callback) {
        this.activity = activityController;
        this.filters = strings;
        this.type = type;
        this.callback = callback;
        // The view must exist before the model, because the model takes the view's search
        // callback.
        this.view = new FileBrowser2(this.activity, new ViewCallback(), this.type);
        this.model = new FileBrowserModel(this.activity, type, new ItemListener(), this.view.createSearchCallback());
        this.state = new ModeCache();
        this.registry = new FileBrowserController(this);
        // Worked values: TYPE_INSERTPIC, TYPE_INSERTFILE and TYPE_HYPERLINK send mode 5; TYPE_DM,
        // TYPE_AD and TYPE_SAVEAS send mode 1.
        switch(this.type) {
            case TYPE_DM:
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.view.getFileBrowserType());
                break;
            case TYPE_INSERTFILE:
            case TYPE_INSERTPIC:
            case TYPE_HYPERLINK:
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 5, this.view.getFileBrowserType());
                break;
            default:
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.view.getFileBrowserType());
        }

    }

    @Override
    public final void onStorageStateChanged() {
        // The refresh runs 2 s after a storage change and is addressed by the view's browser type.
        if (view != null)
            view.getRootView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, view.getFileBrowserType());
                }
            }, 2000L);
    }

    /**
     * FileBrowserDialog.isShowing and ViewCallback.refresh both end up here.
     */
    public final void goBack() {
        this.host.onBack();
    }

    /**
     * Trace by type: TYPE_INSERTPIC and TYPE_HYPERLINK report the entry to the callback. TYPE_DM
     * and TYPE_AD highlight the entry and open it. TYPE_INSERTFILE and TYPE_SAVEAS only set the
     * highlight.
     */
    public final void openFile(FileEntry2 entry, int position) {
        if (entry.exists()) {
            if (type != BrowseType.TYPE_INSERTPIC && type != BrowseType.TYPE_HYPERLINK) {
                File file = new File(entry.getPath());
                this.view.setHighlight(position);
                if (type == BrowseType.TYPE_DM || type == BrowseType.TYPE_AD) {
                    if (type == BrowseType.TYPE_DM) {
                        // Only document-manager opens record the file's parent folder among recent
                        // folders.
                        RecentFilesManager.getInstance(activity).addRecentFolder(file.getParent());
                        OfficeApp.getInstance().trackPageViewNamed("app_openfrom_browsefolder");
                    } else if (type == BrowseType.TYPE_AD) {
                        OfficeApp.getInstance().trackPageViewNamed("app_openfrom_alldocument");
                    }

                    boolean success = DocumentOpener.openFile(activity, entry.getPath(), true, null, false);
                    if (success) {
                        EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
                    }
                }
            } else {
                // The entry is reported first and the folder stack is saved afterwards.
                callback.onFileSelected(entry);
                model.saveStack();
            }
        } else {
            ToastUtil.show(activity.getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
        }

    }

    public final void navigateTo(String path) {
        // The pending path is set before the refresh so that the new listing can use it.
        view.setPendingFilePath(path);
        view.refreshWith(model.refreshFolder(true));
    }

    public final void onStop() {
        view.unregisterOrientationListener();
        model.saveStack();
        FileBrowserController registry = this.registry;
    }

    final class ViewCallback implements FileBrowserCallback {
        /**
         * Joins the items into one regex group: {"doc","pdf"} gives "(doc|pdf)", and an empty
         * array gives "()".
         */
        private static String concatenerive(String[] items) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            int length = items.length;

            for(int i = 0; i < length; ++i) {
                if (i == 0) {
                    builder.append(items[0]);
                } else {
                    builder.append("|");
                    builder.append(items[i]);
                }
            }

            builder.append(")");
            return builder.toString();
        }

        /**
         * With filters {"doc","txt"}, ".*a.*" becomes .*a.*\.(doc|txt); with null or empty filters
         * the pattern is returned unchanged.
         */
        private String filterPathName(String pattern) {
            return (filters != null && filters.length > 0) ? pattern + "\\." + concatenerive(filters) : pattern;
        }

        @Override
        public final FileEntry2 getCurrentFolder() {
            return model.refreshFolder(false);
        }

        @Override
        public final void clearSelection() {
            host.onEnterSelect();
        }

        @Override
        public final void selectAll() {
            view.dismissFileInfoPanel();
        }

        @Override
        public final void invertSelection() {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 3, view.getFileBrowserType());
        }

        @Override
        public final void openSelected() {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, view.getFileBrowserType());
        }

        @Override
        public final String getSelectedPath() { return model.getCurrentPath(); }

        @Override
        public final String getCurrentPath() { return model.getPreviousPath(); }

        @Override
        public final void updateTitle() {
            model.clearSearchResults();
        }

        @Override
        public final void addItem(FileEntry2 entry, int position) {
            // In start mode one, a file click is sent out as select_file and skips the host; a
            // folder click always goes to the host.
            if (!entry.isDirectory() && OfficeApp.getInstance().isStartModeOne()) {
                EventCenter.getInstance().dispatch(null, EventId.select_file, "file:" + entry.getPath());
            } else {
                host.onItemClick(entry, position);
            }

        }

        @Override
        public final void applyFilter(PathItem item) {
            // Nothing happens if the item is already the current path. Otherwise the model's stack
            // is trimmed to the folder before the entry event is sent.
            if (!item.path.equals(model.getCurrentPath())) {
                LocalFile folder = new LocalFile(new LocalFileData[0], StorageLocations.createFromPath(item.path));
                model.trimStackTo(folder);
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_enterFolder, folder, view.getFileBrowserType());
            }

        }

        @Override
        public final void runTask(FileSearcher.SearchScope scope, String keyword, int searchFlag) {
            String[] patterns;
            String pattern;
            int index;
            int fileType;
            // Regex symbols in the typed text are matched literally. Each gets a backslash, since
            // the searcher lowercases patterns and would break \Q...\E.
            keyword = keyword.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0");
            // Example: with scope SearchCurrent, keyword "rep" and filters {"doc"}, the single
            // pattern is .*rep.*\.(doc).
            if (scope.equals(FileSearcher.SearchScope.SearchCurrent)) {
                patterns = new String[]{".*" + keyword + ".*"};

                pattern = filterPathName(patterns[0]);
                patterns[0] = pattern;
            } else if (!type.equals(BrowseType.TYPE_AD) && scope.equals(FileSearcher.SearchScope.SearchAll)) {
                patterns = new String[]{".*" + keyword + ".*"};

                pattern = filterPathName(patterns[0]);
                patterns[0] = pattern;
            } else {
                // Builds one pattern per entry of FileBrowser2.fileTypes, in the same order, so
                // patterns[i] belongs to fileTypes[i].
                int count = FileBrowser2.fileTypes.length;
                patterns = new String[count];

                for(index = 0; index < count; ++index) {
                    fileType = FileBrowser2.fileTypes[index];
                    pattern = null;
                    switch (fileType) {
                        case 1:
                            // Example: keyword "q" with all extensions {"doc","xls"} gives
                            // .*q.*\.(doc|xls).
                            pattern = ".*" + keyword + ".*\\." + concatenerive(OfficeApp.getInstance().getAllExts());
                            break;
                        case 2:
                            pattern = ".*" + keyword + ".*\\." + concatenerive(OfficeApp.getInstance().getWriterExts());
                            break;
                        case 3:
                            // Under TYPE_AD the name must end in one of all the extensions. Other
                            // types get no extension limit from this code.
                            if (type.equals(BrowseType.TYPE_AD)) {
                                pattern = ".*" + keyword + ".*\\." + concatenerive(OfficeApp.getInstance().getAllExts());
                                break;
                            } else {
                                pattern = ".*" + keyword + ".*";
                                break;
                            }
                        case 4:
                            pattern = ".*" + keyword + ".*\\." + concatenerive(OfficeApp.getInstance().getSheetExts());
                            break;
                        case 5:
                            pattern = ".*" + keyword + ".*\\." + concatenerive(OfficeApp.getInstance().getSlideExts());
                            break;
                        case 6:
                            pattern = ".*" + keyword + ".*\\." + concatenerive(OfficeApp.getInstance().getPdfExts());
                            break;
                        case 7:
                            pattern = ".*" + keyword + ".*\\." + concatenerive(OfficeApp.getInstance().getTextExts());
                    }

                    patterns[index] = pattern;
                    pattern = filterPathName(patterns[index]);
                    patterns[index] = pattern;
                }
            }

            model.search(scope, patterns, searchFlag);
        }

        @Override
        public final void addPaths(Collection<String> paths) {
            model.setSearchRange(paths);
        }

        @Override
        public final void setItemSelected(FileEntry2 entry, boolean selected) {
            host.onItemCheckChanged(entry, selected);
        }

        @Override
        public final void setSelections(Map<FileEntry2, Boolean> selections) {
            host.onCheckedItemsChanged(selections);
        }

        @Override
        public final void setSortOrder(boolean ascending, int order) {
            model.setSearchVisible(false);
        }

        /**
         * The flag is saved in the app state store, applied to the view, and then announced with a
         * sort event; setSortMode takes this same path.
         */
        @Override
        public final void setViewMode(int flag) {
            OfficeApp.getInstance().getAppStateStore().setSortFlag(flag);
            view.setSortFlag2(flag);
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_sortFolder, view.getFileBrowserType());
        }

        @Override
        public final void setSortMode(int flag) {
            this.setViewMode(flag);
        }

        @Override
        public final void setLayoutMode(int index) {
            model.setSearchIndex(index);
        }

        @Override
        public final void openFolder(String path) {
            host.onDeleteAction(path);
        }

        @Override
        public final void onClose() {
            host.onClose();
        }

        @Override
        public final void pinItem(FileEntry2 entry) {
            view.dismissFileInfoPanel();
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_openFile, entry);
        }

        @Override
        public final void unpinItem(FileEntry2 entry) {
            host.onItemRemoved(entry);
        }

        @Override
        public final void refresh() {
            goBack();
        }
    }

    /**
     * Passes the model's path changes to the current host mode; the position, data and name are
     * forwarded, but the path string is not.
     */
    final class ItemListener implements PathEventListener {
        @Override
        public final void onPathEvent(String path, int position, LocalFileData data, String name) {
            host.onPathChanged(position, data, name);
        }
    }

    // FileBrowserPresenter的callback接口
    public interface Callback {
        void onResult(boolean refresh);

        /**
         * Receives entries picked under TYPE_INSERTPIC or TYPE_HYPERLINK, and only after they are
         * confirmed to exist.
         */
        void onFileSelected(FileEntry2 entry);
    }
}
