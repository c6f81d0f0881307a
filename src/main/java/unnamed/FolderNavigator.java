package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Walks the folders of a LiveSpace account. The top folder (homeFolder) is virtual: LiveSpace
 * fills its listing with the user's own files (pendingFolder) and the files shared with and by
 * the user (shareInFolder, shareOutFolder). A folder's lastAccessTime says until when its cached
 * listing stays good; each load keeps it for six minutes.
 */
public final class FolderNavigator {
    private static final long LISTING_LIFETIME = 360000L;

    public final ClientConfig config;
    public final CloudFileClient client;
    public FileCache<CloudFileData> folderCache;
    public CloudFileData homeFolder;
    public CloudFileData pendingFolder;
    public CloudFileData shareInFolder;
    public CloudFileData shareOutFolder;
    public CloudFileData currentFolder;
    public CloudFileData selectedFolder;
    public final Stack<CloudFileData> navigationStack = new Stack<CloudFileData>();

    public FolderNavigator(ClientConfig config, CloudFileClient client) {
        this.config = config;
        this.client = client;
    }

    /** Enters folder, from the cache while its listing has not expired. */
    public final CloudFileAdapter openFolder(CloudFileData folder) {
        if (folder == null) {
            return null;
        }
        navigationStack.push(folder);
        currentFolder = folder;
        return new CloudFileAdapter(listChildren(folder, false), folder);
    }

    /** Lists folder again from the server. */
    public final CloudFileAdapter refreshFolder(CloudFileData folder) {
        if (folder == null) {
            return null;
        }
        return new CloudFileAdapter(listChildren(folder, true), folder);
    }

    /** Leaves the current folder; the top folder is never left. Null once the walk is cleared. */
    public final CloudFileAdapter goBack() {
        if (navigationStack.size() > 1) {
            navigationStack.pop();
        }
        if (navigationStack.isEmpty()) {
            return null;
        }
        currentFolder = navigationStack.peek();
        return new CloudFileAdapter(listChildren(currentFolder, false), currentFolder);
    }

    public final boolean isAtRoot() {
        return navigationStack.size() <= 1;
    }

    /** A file or folder of that name in the current folder's cached listing. */
    public final CloudFileData findChildByName(String name) {
        List<CloudFileData> children = currentFolder == null || folderCache == null ? null
                : folderCache.get(currentFolder.fileId);
        if (children != null) {
            for (CloudFileData child : children) {
                if (name.equals(child.name)) {
                    return child;
                }
            }
        }
        return null;
    }

    private List<CloudFileData> listChildren(CloudFileData folder, boolean reload) {
        List<CloudFileData> cached = folderCache.get(folder.fileId);
        // The top folder's listing is the fixed one LiveSpace gave it.
        if (folder == homeFolder || (!reload && cached != null && folder.lastAccessTime != null
                && folder.lastAccessTime.getTime() > System.currentTimeMillis())) {
            return cached;
        }
        List<CloudFileData> children;
        if (folder == shareInFolder || folder == shareOutFolder) {
            // One request gives every level of the shared files; each goes to the cache.
            Map<String, List<CloudFileData>> shared = client.listShared(folder, folder == shareInFolder);
            for (Map.Entry<String, List<CloudFileData>> entry : shared.entrySet()) {
                folderCache.put(entry.getKey(), entry.getValue());
            }
            children = shared.get(folder.fileId);
            if (children == null) {
                children = new ArrayList<CloudFileData>();
            }
        } else {
            children = client.listChildren(folder);
        }
        folder.lastAccessTime = new Date(System.currentTimeMillis() + LISTING_LIFETIME);
        folderCache.put(folder.fileId, children);
        return children;
    }
}
