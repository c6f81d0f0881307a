/*
 * Tracks the entry being shown and moves between locations through FileListProvider, storing each
 * listing's own entry as current and reporting the move to a PathEventListener with an event name
 * and a mode of root, recent_mode or normal. A FileNotFoundException falls back to refreshRoot, so
 * a vanished folder returns to the roots. enteredPath remembers the folder entered from the roots
 * so goBack can return straight there.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileNavigator2 {
    private static final String TAG = null;
    private LocalFileData currentEntry;
    /**
     * Absolute path of the folder entered from the root view; empty when none.
     */
    private String enteredPath = "";
    private PathEventListener listener;
    private FileListProvider provider;
    private Context mContext;

    public FileNavigator2(Context mContext, BrowseType browseType, PathEventListener pathEventListener) {
        this.provider = new FileListProvider(mContext, browseType);
        this.listener = pathEventListener;
        this.mContext = mContext;
    }

    private LocalFile refreshRoot() {
        // Cleared first so that, if loading fails, getCurrentEntry falls back to the home root.
        this.currentEntry = null;
        LocalFile loadRoots = this.provider.loadRoots();
        this.currentEntry = loadRoots.data;
        notifyListener("refresh", -1, this.currentEntry, getModeName());
        return loadRoots;
    }

    private String getModeName() {
        if (this.provider.isRootLocation(getCurrentEntry().path)) {
            return "root";
        }
        if (this.provider.isRecentPath(getCurrentEntry().path)) {
            return "recent_mode";
        }
        return "normal";
    }

    private void notifyListener(String str, int i, LocalFileData localFileData, String str2) {
        this.listener.onPathEvent(str, -1, localFileData, str2);
    }

    public final LocalFile goBack() {
        File file = new File(getCurrentEntry().path);
        try {
            boolean z = false;
            // Normally the next level up, e.g. "/sdcard/Docs/A" goes back to "/sdcard/Docs".
            String parent = file.getParent();
            String path = getCurrentEntry().path;
            // Leaving the folder entered from the root goes back to the root
            if (path != null && this.enteredPath.equals(new File(path).getAbsolutePath())) {
                this.enteredPath = "";
                z = true;
            }
            if (z) {
                parent = FileListProvider.createHomeRoot(this.mContext).path;
            }
            LocalFile loadPath = this.provider.loadPath(parent);
            this.currentEntry = loadPath.data;
            notifyListener("back", -1, this.currentEntry, getModeName());
            return loadPath;
        } catch (FileNotFoundException e) {
            return refreshRoot();
        }
    }

    public final boolean isAtRoot() {
        return this.provider.isRootLocation(getCurrentEntry().path);
    }

    public final LocalFileData getCurrentEntry() {
        // Defaults to the home root, so a new navigator starts in the root view.
        if (this.currentEntry == null) {
            this.currentEntry = FileListProvider.createHomeRoot(this.mContext);
        }
        return this.currentEntry;
    }

    public final LocalFile[] loadSubPath(String str, String str2) {
        // No separator is inserted between the two parts. The folder is created, the current view
        // reloaded without notifying, and the new folder listed; null when it cannot be listed.
        String str3 = str + str2;
        FileUtils.createDirectory(str3);
        try {
            return new LocalFile[]{reload(false), this.provider.loadPath(str3)};
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public final LocalFile reload(boolean z) {
        String str = getCurrentEntry().path;
        try {
            LocalFile loadPath = this.provider.loadPath(str);
            this.currentEntry = loadPath.data;
            // z decides whether the listener hears a refresh.
            if (z) {
                notifyListener("refresh", -1, this.currentEntry, getModeName());
            }
            return loadPath;
        } catch (FileNotFoundException e) {
            return refreshRoot();
        }
    }

    public final LocalFile enterDirectory(String str) {
        try {
            LocalFile loadPath = this.provider.loadPath(str);
            // Recorded only when leaving the root view; before any load currentEntry is null and
            // nothing is recorded.
            if (this.currentEntry != null && this.provider.isRootLocation(this.currentEntry.path)) {
                this.enteredPath = new File(loadPath.data.path).getAbsolutePath();
            }
            this.currentEntry = loadPath.data;
            notifyListener("enter", -1, this.currentEntry, getModeName());
            return loadPath;
        } catch (FileNotFoundException e) {
            return refreshRoot();
        }
    }
}
