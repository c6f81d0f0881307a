package unnamed;

import android.content.Context;

import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The folder stack and file search behind a FileBrowser2. The bottom of the stack is the root
 * list; every folder entered is pushed on it. saveStack keeps the stack per browse type, so the
 * next browser of that type opens where this one was left.
 */
public final class FileBrowserModel {
    private static final HashMap<BrowseType, ArrayList<String>> savedStacks = new HashMap<BrowseType, ArrayList<String>>();

    private final ActivityController activity;
    private final BrowseType type;
    private final PathEventListener listener;
    private final FileListProvider provider;
    private final FileSearcher searcher;
    private final ArrayList<LocalFile> stack = new ArrayList<LocalFile>();
    private String previousPath;

    public FileBrowserModel(ActivityController activity, BrowseType type, PathEventListener listener,
            FileSearcher.SearchListener searchListener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        this.provider = new FileListProvider((Context) activity, type);
        this.searcher = new FileSearcher(searchListener, (Context) activity);
        this.stack.add(this.provider.loadRoots());
        // A saved folder that has gone away ends the restore; the folders above it are dropped.
        ArrayList<String> saved = savedStacks.get(type);
        if (saved != null) {
            for (String path : saved) {
                try {
                    this.stack.add(this.provider.loadPath(path));
                } catch (FileNotFoundException e) {
                    break;
                }
            }
        }
    }

    /** Lists the folder of data, pushes it and tells the listener. */
    public final LocalFile loadFolder(LocalFileData data) {
        LocalFile folder;
        try {
            folder = this.provider.loadPath(data.path);
        } catch (FileNotFoundException e) {
            folder = new LocalFile(new LocalFileData[0], data);
        }
        this.previousPath = getCurrentPath();
        this.stack.add(folder);
        notifyPath();
        return folder;
    }

    public final boolean isAtRoot() {
        return this.stack.size() <= 1;
    }

    /** Pops the current folder and returns the one below it, listed afresh. */
    public final LocalFile goBack() {
        this.previousPath = getCurrentPath();
        if (!isAtRoot()) {
            this.stack.remove(this.stack.size() - 1);
        }
        return refreshFolder(true);
    }

    /**
     * The current folder, listed again from disk so that a pull to refresh sees new files; with
     * notify the listener hears of it as a path change.
     */
    public final LocalFile refreshFolder(boolean notify) {
        int top = this.stack.size() - 1;
        LocalFile current = this.stack.get(top);
        try {
            current = top == 0 ? this.provider.loadRoots() : this.provider.loadPath(current.getPath());
        } catch (FileNotFoundException e) {
            // The folder has gone; its parent is shown instead.
            this.stack.remove(top);
            return refreshFolder(notify);
        }
        this.stack.set(top, current);
        if (notify) {
            notifyPath();
        }
        return current;
    }

    public final String getCurrentPath() {
        return this.stack.get(this.stack.size() - 1).getPath();
    }

    /** The folder shown before the current one, so the path bar can tell deeper from higher. */
    public final String getPreviousPath() {
        return this.previousPath;
    }

    /** Pops folders until the top is folder itself or one of its parents. */
    public final void trimStackTo(LocalFile folder) {
        String path = folder.getPath();
        while (!isAtRoot()) {
            String top = getCurrentPath();
            if (path.equals(top) || path.startsWith(top.endsWith("/") ? top : top + "/")) {
                break;
            }
            this.stack.remove(this.stack.size() - 1);
        }
        // The folder itself is pushed again when it is entered.
        if (!isAtRoot() && path.equals(getCurrentPath())) {
            this.stack.remove(this.stack.size() - 1);
        }
    }

    public final void saveStack() {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 1; i < this.stack.size(); i++) {
            paths.add(this.stack.get(i).getPath());
        }
        savedStacks.put(this.type, paths);
    }

    /**
     * Searches with one pattern per result set; searchFlag picks the set that is counted. The
     * current scope searches the current folder, or every storage at the root list.
     */
    public final void search(FileSearcher.SearchScope scope, String[] patterns, int searchFlag) {
        List<String> roots = new ArrayList<String>();
        if (scope == FileSearcher.SearchScope.SearchCurrent && !isAtRoot()) {
            roots.add(getCurrentPath());
        } else {
            List<String> storages = StoragePaths2.getStoragePaths((Context) this.activity);
            if (storages != null) {
                roots.addAll(storages);
            }
        }
        this.searcher.startSearch(patterns, searchFlag, this.type == BrowseType.TYPE_AD,
                roots.toArray(new String[roots.size()]));
    }

    public final void clearSearchResults() {
        this.searcher.cancelSearch(true);
    }

    /** Paths that the search leaves out of its results. */
    public final void setSearchRange(Collection<String> paths) {
        this.searcher.setExcludedPaths(paths);
    }

    /** Hiding the results stops a running search and keeps what it found. */
    public final void setSearchVisible(boolean visible) {
        if (!visible) {
            this.searcher.cancelSearch(false);
        }
    }

    /** Shows the result set of another file type. */
    public final void setSearchIndex(int index) {
        this.searcher.setIndex(index);
        this.searcher.sendResultsIfReady();
    }

    private void notifyPath() {
        LocalFile current = this.stack.get(this.stack.size() - 1);
        String path = current.getPath();
        String mode;
        if (isAtRoot() || this.provider.isRootLocation(path)) {
            mode = "root";
        } else if (this.provider.isRecentPath(path)) {
            mode = "recent_mode";
        } else {
            mode = "normal";
        }
        this.listener.onPathEvent(path, this.stack.size() - 1, current.data, mode);
    }
}
