/*
 * Shows one folder of a remote document tree as a list, with a spinner in place of the list while
 * that folder still waits on the server. openFolder and applyFolder move currentNode to a folder
 * id, record each child's parent in parentIdMap, and hand a LiveSpaceFileItem wrapping the node to
 * the CustomFileListView. navigateUp, isAtRoot, locateCurrentFolder and getCurrentPath later walk
 * back up through parentIdMap. needsReload is the state these paths share: it is set when a folder
 * is not usable yet, and RefreshTask, run by the timer from startRefreshTimer, rechecks it through
 * updateReloadState and reports to the UI through the handlers.
 */
package jp.velberia.officekdrive.common.livespace;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.CustomFileListView;
import jp.velberia.officekdrive.documentmanager.storage.Storage;

import unnamed.LiveSpaceNode;
import unnamed.NodeState;

/**
 * Implements both list listeners so the constructor can register this view itself on the inner
 * CustomFileListView.
 */
public class LiveSpaceFileListView extends LinearLayout implements AbsListView.OnScrollListener, CustomFileListView.FileItemClickListener {
    private ActivityController activity;
    private boolean syncOnLoad;
    private LinearLayout progressView;
    private CustomFileListView fileListView;
    private LiveSpaceNode currentNode;
    private String currentFolderId;
    /**
     * True while the shown folder is not loaded yet; openFolder uses it to decide whether the
     * spinner shows, and RefreshTask retries only while it is set.
     */
    private boolean needsReload = false;
    private CustomFileListView.FileItemClickListener fileItemClickListener;
    private String[] filterTypes;
    private FolderLoadCallback folderLoadCallback;
    /**
     * Maps a child folder id to the id of the folder it was listed under; the root id maps to
     * itself (see openFolder), which is how navigateUp detects the top.
     */
    private HashMap<String, String> parentIdMap = new HashMap<>();
    /**
     * One inner map per folder id, created the first time that folder is opened and cleared when
     * it is reopened with a reload pending.
     */
    private Map<String, Map<String, Integer>> folderItemCounts = new HashMap<>();
    private Timer refreshTimer;
    /**
     * Counts RefreshTask runs and goes back to 0 at 20; with the default period of 100 ms a
     * pending reload is checked about every 2 seconds.
     */
    private static int refreshTicks = 0;
    /**
     * Milliseconds between timer runs; it is read only when startRefreshTimer creates the Timer,
     * so a later setUpdatePeriod takes effect only after a stop and start.
     */
    private long period = 100;
    private Handler progressHandler = new ProgressHandler(this);
    private Handler locateHandler = new LocateHandler(this);
    private Handler refreshHandler = new RefreshHandler(this);
    public LiveSpaceFiles liveSpaceFiles;

    /**
     * Exactly one of the spinner and the list is shown.
     */
    final void showProgress(boolean show) {
        if (show) {
            this.progressView.setVisibility(View.VISIBLE);
            this.fileListView.setVisibility(View.GONE);
            return;
        }
        this.progressView.setVisibility(View.GONE);
        this.fileListView.setVisibility(View.VISIBLE);
    }

    /**
     * Re-resolves the current folder id and, if the node is usable, redraws the list from it;
     * otherwise it only sets needsReload so that a later pass retries.
     */
    final void loadFolder(boolean refresh) {
        LiveSpaceNode result = this.currentNode.navigateTo(this.liveSpaceFiles, this.currentFolderId);
        // A node that is still waiting, deleted or a file cannot be listed, so the list keeps what
        // it shows.
        if (NodeState.WaitingForWeb != result.state && NodeState.DELETED != result.state && NodeState.FILE != result.state) {
            LiveSpaceFileItem folderItem = new LiveSpaceFileItem(this.currentNode);
            this.fileListView.refreshByItem(folderItem);
            notifyFolderLoaded(folderItem);
            this.needsReload = false;
            // On an explicit refresh with syncOnLoad set, each subfolder is queued on the loader
            // so its contents are fetched before the user opens it.
            if (refresh && this.syncOnLoad) {
                for (LiveSpaceNode child : this.currentNode.children) {
                    this.liveSpaceFiles.openFolder(child.id);
                }
            }
            int count = this.currentNode.children.size();
            for (int i = 0; i < count; i++) {
                LiveSpaceNode node = this.currentNode.children.get(i);
                // Skips a child whose id equals the current folder, so no folder is recorded as
                // its own parent.
                if (!node.id.equals(this.currentNode.id)) {
                    this.parentIdMap.put(node.id, this.currentNode.id);
                }
            }
            if (this.progressView.getVisibility() == View.VISIBLE) {
                showProgress(false);
                return;
            }
            return;
        }
        this.needsReload = true;
    }

    /**
     * Takes the context, activity and syncOnLoad from the given LiveSpaceFiles, so that object
     * must already be initialised.
     */
    public LiveSpaceFileListView(LiveSpaceFiles liveSpaceFiles) {
        super(liveSpaceFiles.getContext());
        this.activity = liveSpaceFiles.activity;
        this.liveSpaceFiles = liveSpaceFiles;
        this.syncOnLoad = this.liveSpaceFiles.syncOnLoad;
        View r = LayoutInflater.from(this.activity).inflate(R.layout.documents_livespace_filelistview, null);
        this.progressView = (LinearLayout) r.findViewById(R.id.progress);
        this.fileListView = (CustomFileListView) r.findViewById(R.id.filelist_view);
        this.fileListView.setOnFileItemClickListener(this);
        this.fileListView.setOnScrollListener(this);
        // On a refresh request the current folder is marked stale and reloaded, and the entries
        // returned are those the node holds at that moment.
        this.fileListView.setRefreshDataCallback(new CustomFileListView.RefreshDataCallback() {
            @Override
            public final CustomFileListView.FileEntry[] loadItems() {
                LiveSpaceFileListView.this.invalidateCurrent();
                return LiveSpaceFileListView.this.currentNode != null ? new LiveSpaceFileItem(LiveSpaceFileListView.this.currentNode).listEntries() : null;
            }
        });
        addView(r);
        ViewGroup.LayoutParams lp = r.getLayoutParams();
        // The inflated layout fills this view.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The inflated view's params object is reused as this view's own params.
        setLayoutParams(lp);
        // Starts with an empty node; nothing is listed until a folder is opened.
        this.currentNode = new LiveSpaceNode();
    }

    /**
     * Used when moving back up. A null id, meaning no parent was recorded, does nothing. Unlike
     * openFolder, it does not queue the folder on the loader, always hides the spinner, and uses
     * backDirectory instead of enterDirectory.
     */
    private void applyFolder(String folderId) {
        if (folderId != null) {
            // The root listing hides the date and size columns; every other folder shows them.
            if ("__KLIVE__".equals(folderId)) {
                this.fileListView.setFileItemDateVisibility(false);
                this.fileListView.setFileItemSizeVisibility(false);
            } else {
                this.fileListView.setFileItemDateVisibility(true);
                this.fileListView.setFileItemSizeVisibility(true);
            }
            this.currentNode.navigateTo(this.liveSpaceFiles, folderId);
            this.needsReload = false;
            showProgress(this.needsReload);
            this.currentFolderId = this.currentNode.id;
            LiveSpaceFileItem folderItem = new LiveSpaceFileItem(this.currentNode);
            this.fileListView.backDirectory(folderItem);
            notifyFolderLoaded(folderItem);
        }
    }

    public final void openFolderOf(LiveSpaceFileItem fileItem) {
        openFolder(fileItem.node.id);
    }

    @Override
    public final void onItemClick(CustomFileListView parent, CustomFileListView.FileEntry item, int position) {
        if (this.fileItemClickListener != null) {
            this.fileItemClickListener.onItemClick(parent, item, position);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states; the loader's scrolling
        // flag is true while the list moves, and the idle state also requests garbage collection.
        switch (scrollState) {
            case 0:
                this.liveSpaceFiles.folderLoader.scrolling = false;
                System.gc();
                return;
            case 1:
            case 2:
                this.liveSpaceFiles.folderLoader.scrolling = true;
                return;
            default:
                return;
        }
    }

    /**
     * Called with the folder's entry each time a folder is shown, after the filter types are
     * applied.
     */
    public interface FolderLoadCallback {
        void onFolderLoaded(CustomFileListView.FileEntry fileEntry);
    }

    /**
     * Shows the parent of the current folder, then sends the id of the folder just left to
     * locateHandler. Because the message is handled later, the parent listing is already in place
     * when it runs.
     */
    public final void locateCurrentFolder() {
        String currentFolderId = this.currentFolderId;
        String parentFolderId = this.parentIdMap.get(currentFolderId);
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("locatefolderid", currentFolderId);
        msg.setData(data);
        applyFolder(parentFolderId);
        this.locateHandler.sendMessage(msg);
    }

    /**
     * True when no parent is recorded for the current folder (for example before any folder is
     * opened) or when the parent is the root. The root maps to itself, so both the root and its
     * direct children count as the root.
     */
    public final boolean isAtRoot() {
        String parentFolderId = this.parentIdMap.get(this.currentFolderId);
        if (parentFolderId != null) {
            return parentFolderId.equals("__KLIVE__");
        }
        return true;
    }

    public final void reloadCurrent() {
        loadFolder(true);
    }

    /**
     * The filter types are applied to the list again on every load, before the callback runs.
     */
    private void notifyFolderLoaded(CustomFileListView.FileEntry item) {
        this.fileListView.setFilterTypes(this.filterTypes);
        if (this.folderLoadCallback != null) {
            this.folderLoadCallback.onFolderLoaded(item);
        }
    }

    /**
     * Main way into a folder. A null id does nothing. Otherwise the folder is queued on the
     * loader, the node is resolved, updateReloadState decides whether the spinner shows, and each
     * child is recorded under folderId as its parent.
     */
    public final void openFolder(String folderId) {
        if (folderId != null) {
            this.liveSpaceFiles.openFolder(folderId);
            if ("__KLIVE__".equals(folderId)) {
                // The root is recorded as its own parent; navigateUp and isAtRoot rely on this
                // entry.
                this.parentIdMap.put(folderId, folderId);
                this.fileListView.setFileItemDateVisibility(false);
                this.fileListView.setFileItemSizeVisibility(false);
            } else {
                this.fileListView.setFileItemDateVisibility(true);
                this.fileListView.setFileItemSizeVisibility(true);
            }
            this.currentNode.navigateTo(this.liveSpaceFiles, folderId);
            updateReloadState();
            showProgress(this.needsReload);
            int count = this.currentNode.children.size();
            for (int i = 0; i < count; i++) {
                LiveSpaceNode node = this.currentNode.children.get(i);
                if (!node.id.equals(folderId)) {
                    this.parentIdMap.put(node.id, folderId);
                }
            }
            this.currentFolderId = this.currentNode.id;
            // A folder that still needs loading has its per-folder map cleared, so stale entries
            // from an earlier visit do not remain.
            boolean newFolder = this.needsReload;
            String currentId = this.currentNode.id;
            if (this.folderItemCounts.get(currentId) == null) {
                HashMap<String, Integer> folderItems = new HashMap<>();
                this.folderItemCounts.put(currentId, folderItems);
            } else if (newFolder) {
                Map<String, Integer> existingItems = this.folderItemCounts.get(currentId);
                existingItems.clear();
            }
            LiveSpaceFileItem item = new LiveSpaceFileItem(this.currentNode);
            // In upload mode the root is not entered in the list, but the callback still fires
            // with its entry.
            if ("__KLIVE__".equals(folderId) && Storage.hasUploadFile()) {
                notifyFolderLoaded(item);
                return;
            }
            this.fileListView.enterDirectory(item);
            notifyFolderLoaded(item);
        }
    }

    /**
     * Sets needsReload to true for a node that is still waiting, to the result of sync for a
     * folder, and to false for any other state.
     */
    private void updateReloadState() {
        this.needsReload = false;
        if (NodeState.WaitingForWeb == this.currentNode.state) {
            this.needsReload = true;
        } else if (NodeState.FOLDER == this.currentNode.state) {
            this.needsReload = this.currentNode.sync(this.liveSpaceFiles);
        }
    }

    /**
     * Scheduled on the Timer thread, which only hands it on to the UI thread: the folder state it
     * checks is the one the UI thread opens and leaves. The UI is changed only through the handlers.
     */
    private final class RefreshTask extends TimerTask {
        private LiveSpaceFileListView outerView;

        RefreshTask() {
            this.outerView = LiveSpaceFileListView.this;
        }

        @Override
        public final void run() {
            // A run on any thread other than the main looper posts this task to refreshHandler and
            // returns, so the checks below happen only in the posted run.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                this.outerView.refreshHandler.post(this);
                return;
            }
            // Ticks are counted only while the client is logged in.
            if (this.outerView.liveSpaceFiles.client.isLoggedIn()) {
                ++LiveSpaceFileListView.refreshTicks;
                // Pending reloads are only checked every 20 timer ticks
                if (LiveSpaceFileListView.refreshTicks >= 20) {
                    // When a pending reload has now resolved, the spinner is hidden through
                    // progressHandler with refreshShow set to false, and with syncOnLoad the
                    // subfolders are queued. If it is still pending, an empty message goes to
                    // refreshHandler.
                    if (this.outerView.needsReload) {
                        this.outerView.updateReloadState();
                        if (!this.outerView.needsReload) {
                            this.outerView.needsReload = false;
                            Message progressMessage = Message.obtain();
                            Bundle data = new Bundle();
                            data.putBoolean("refreshShow", false);
                            progressMessage.setData(data);
                            this.outerView.progressHandler.sendMessage(progressMessage);
                            if (this.outerView.syncOnLoad) {
                                for (LiveSpaceNode child : this.outerView.currentNode.children) {
                                    this.outerView.liveSpaceFiles.openFolder(child.id);
                                }
                            }
                        } else {
                            Message refreshFinishedMessage = Message.obtain();
                            this.outerView.refreshHandler.sendMessage(refreshFinishedMessage);
                        }
                    }
                    LiveSpaceFileListView.refreshTicks = 0;
                }
            }
        }
    }

    /** Marks the row of the subfolder with that id, as listed (folders first). */
    final void selectFolder(String folderId) {
        // Only subfolders are searched, and their index is their row because listEntries puts them
        // first; an id that matches no subfolder leaves the selection unchanged.
        for (int i = 0; i < this.currentNode.children.size(); i++) {
            if (folderId.equals(this.currentNode.children.get(i).id)) {
                this.fileListView.setSelectedFileItem(i);
                return;
            }
        }
    }

    public final boolean hasNode(String id) {
        return this.currentNode.findChild(id) != null;
    }

    public final LiveSpaceNode findNode(String id) {
        return this.currentNode.findChild(id);
    }

    /**
     * Adapts a node to the list's entry type; exists() is always true, and the name, date and size
     * come straight from the node.
     */
    public final class LiveSpaceFileItem extends CustomFileListView.NullFileEntry {
        private LiveSpaceFileListView outerView;
        LiveSpaceNode node;

        public LiveSpaceFileItem(LiveSpaceNode node) {
            super();
            this.outerView = LiveSpaceFileListView.this;
            this.node = node;
        }

        @Override
        public final String getName() {
            return this.node.name;
        }

        @Override
        public final boolean isDirectory() {
            return this.node.isFolder();
        }

        @Override
        public final boolean exists() {
            return true;
        }

        @Override
        public final Date getDate() {
            return this.node.modified;
        }

        @Override
        public final long getSize() {
            return this.node.size;
        }

        /**
         * Lists subfolders first and then files. For example, 2 children and 3 files give 5 items:
         * indexes 0 to 1 are children, and indexes 2 to 4 are files 0 to 2. A null list counts as
         * empty.
         */
        @Override
        public final CustomFileListView.FileEntry[] listEntries() {
            LiveSpaceNode node = this.node;
            int folders = node.children != null ? node.children.size() : 0;
            int files = folders;
            if (node.files != null) {
                files += node.files.size();
            }
            LiveSpaceFileItem[] items = new LiveSpaceFileItem[files];
            for (int i = 0; i < files; i++) {
                LiveSpaceNode parentNode = this.node;
                LiveSpaceNode subnode = null;
                int folderNodes = parentNode.children != null ? parentNode.children.size() : 0;
                if (parentNode.children != null && i < parentNode.children.size()) {
                    subnode = parentNode.children.get(i);
                } else {
                    int fileIndex = i - folderNodes;
                    // Guards the file index, so an index outside the file list yields an item
                    // wrapping a null node.
                    if (fileIndex >= 0 && fileIndex < parentNode.files.size()) {
                        subnode = parentNode.files.get(fileIndex);
                    }
                }
                items[i] = this.outerView.new LiveSpaceFileItem(subnode);
            }
            return items;
        }
    }

    /**
     * Starts at most one timer; the first run is immediate (delay 0) and then it repeats every
     * period milliseconds.
     */
    public final void startRefreshTimer() {
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.schedule(new RefreshTask(), 0L, this.period);
        }
    }

    public final void stopRefreshTimer() {
        if (this.refreshTimer != null) {
            // The field is cleared after cancel, so startRefreshTimer can create a new Timer.
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    public final void openHome() {
        openFolder("__HOME__");
    }

    public final void openRoot() {
        openFolder("__KLIVE__");
    }

    public final String getCurrentFolderId() {
        return this.currentFolderId;
    }

    public void setFilterTypes(String[] types) {
        this.filterTypes = types;
    }

    public void setOrientationChangedObservable(ActivityController observable) {
        // Null arguments are ignored; otherwise the inner list registers with the controller.
        if (observable != null && this.fileListView != null) {
            observable.addListener(this.fileListView);
        }
    }

    public void setOnFileItemClickListener(CustomFileListView.FileItemClickListener listener) {
        this.fileItemClickListener = listener;
    }

    public void setOnFolderLoadCallback(FolderLoadCallback callback) {
        this.folderLoadCallback = callback;
    }

    public void setUpdatePeriod(long period) {
        this.period = period;
    }

    /**
     * Goes one level up. Outside upload mode, at the root (whose parent is itself) it leaves the
     * LiveSpace screen. In upload mode, at the home folder it clears the upload path and switches
     * to the first tab if tabs exist. Otherwise it shows the parent and queues the locate message
     * as locateCurrentFolder does, then refreshes the owner's buttons.
     */
    public final void navigateUp() {
        if (this.currentFolderId != null) {
            String parentFolderId = this.parentIdMap.get(this.currentFolderId);
            if (!Storage.hasUploadFile()) {
                if ("__KLIVE__".equals(parentFolderId) && this.currentFolderId.equals("__KLIVE__")) {
                    this.liveSpaceFiles.leaveLiveSpace();
                    return;
                }
            } else if (this.currentFolderId.equals("__HOME__")) {
                this.liveSpaceFiles.setUploadFilePath(null);
                if (this.liveSpaceFiles.tabs != null) {
                    this.liveSpaceFiles.tabs.setCurrentTab(0);
                    return;
                }
                return;
            }
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("locatefolderid", this.currentFolderId);
            msg.setData(data);
            applyFolder(parentFolderId);
            this.locateHandler.sendMessage(msg);
            this.liveSpaceFiles.refreshFileList();
        }
    }

    /**
     * Follows parentIdMap upward until there is no parent or the parent is the root, then joins
     * names from the top down, each followed by a separator. For example, folder C under B under
     * A, with A's parent the root, gives "A/B/C/" on a system whose separator is "/".
     */
    public final String getCurrentPath() {
        String folderId = this.currentFolderId;
        StringBuilder path = new StringBuilder("");
        ArrayList<String> nodes = new ArrayList<>();
        nodes.add(folderId);
        for (String parentFolderId = this.parentIdMap.get(folderId); parentFolderId != null && !"__KLIVE__".equals(parentFolderId); parentFolderId = this.parentIdMap.get(parentFolderId)) {
            nodes.add(parentFolderId);
        }
        for (int i = nodes.size() - 1; i >= 0; i--) {
            path.append(this.liveSpaceFiles.fileStore.getNode(nodes.get(i)).name);
            path.append(File.separator);
        }
        return path.toString();
    }

    /**
     * Sets the cached folder's modified time to Date(0), queues the folder on the loader again and
     * marks a reload pending, so RefreshTask picks up the result.
     */
    public final void invalidateCurrent() {
        this.liveSpaceFiles.fileStore.getNode(this.currentFolderId).modified = new Date(0L);
        this.liveSpaceFiles.openFolder(this.currentFolderId);
        this.needsReload = true;
    }

    /**
     * Forgets all recorded parents and per-folder maps before reopening the root, so up-navigation
     * starts fresh.
     */
    public final void reset() {
        this.parentIdMap.clear();
        this.folderItemCounts.clear();
        openFolder("__KLIVE__");
    }
}
