package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Walks the folders of a Kuaipan account. The start folder is the account's top entry, listing
 * the home folder (the user's files); each folder entered is kept on a stack, with its listing.
 */
public final class FileTree {
    private final KuaipanClient client;
    private final CloudFileData startFolder = new CloudFileData();
    private final CloudFileData homeFolder = new CloudFileData();
    private final Stack<CloudFileData> path = new Stack<CloudFileData>();
    private final Map<String, List<CloudFileData>> listings = new HashMap<String, List<CloudFileData>>();
    /** The folder to show when the list is bound next. */
    private CloudFileData lastFolder;

    public FileTree(KuaipanClient client) {
        this.client = client;
        startFolder.fileId = "";
        startFolder.name = "Kuaipan";
        startFolder.path = "/";
        startFolder.isFolder = true;
        homeFolder.fileId = "/";
        homeFolder.path = "/";
        homeFolder.isFolder = true;
    }

    public final CloudFileData getStartFolder() {
        return startFolder;
    }

    public final CloudFileData getHomeFolder() {
        homeFolder.name = client.getUserName();
        return homeFolder;
    }

    public final CloudFileData getCurrentFolder() {
        return path.isEmpty() ? startFolder : path.peek();
    }

    /** The folder above the current one; null at the top. */
    public final CloudFileData getParentFolder() {
        return path.size() > 1 ? path.get(path.size() - 2) : null;
    }

    public final boolean isRoot() {
        return path.size() <= 1;
    }

    public final boolean isSessionValid() {
        return client.getUserName() != null;
    }

    public final boolean isHomeLoaded() {
        return listings.containsKey(homeFolder.fileId);
    }

    public final void selectFolder(CloudFileData folder) {
        lastFolder = folder;
    }

    public final boolean hasLastFolder() {
        return lastFolder != null;
    }

    public final CloudFileData getLastFolder() {
        return lastFolder;
    }

    /** Goes into folder, listed from the kept listing when there is one. */
    public final CloudFileAdapter enterFolder(CloudFileData folder) {
        if (folder == null) {
            return null;
        }
        if (path.isEmpty() || path.peek() != folder) {
            path.push(folder);
        }
        if (folder == lastFolder) {
            lastFolder = null;
        }
        List<CloudFileData> children = listings.get(folder.fileId);
        return new CloudFileAdapter(children != null ? children : list(folder), folder);
    }

    /** Lists folder again from the account. */
    public final CloudFileAdapter loadFolder(CloudFileData folder) {
        return new CloudFileAdapter(list(folder), folder);
    }

    /** Leaves the current folder; the top one is never left. */
    public final CloudFileAdapter navigateUp() {
        if (path.size() > 1) {
            path.pop();
        }
        return enterFolder(getCurrentFolder());
    }

    /** Goes back to the folder of the path bar's item; false when it is the current one. */
    public final boolean navigateTo(PathItem item) {
        if (item.id.equals(getCurrentFolder().fileId)) {
            return false;
        }
        for (int i = path.size() - 1; i >= 0; i--) {
            if (item.id.equals(path.get(i).fileId)) {
                while (path.size() > i + 1) {
                    path.pop();
                }
                return true;
            }
        }
        CloudFileData folder = new CloudFileData();
        folder.fileId = item.id;
        folder.path = item.path;
        folder.name = item.displayName;
        folder.isFolder = true;
        path.push(folder);
        return true;
    }

    /** A file or folder of that name in the current folder's listing. */
    public final CloudFileData findChild(String name) {
        List<CloudFileData> children = listings.get(getCurrentFolder().fileId);
        if (children != null) {
            for (CloudFileData child : children) {
                if (name.equals(child.name)) {
                    return child;
                }
            }
        }
        return null;
    }

    public final void reset() {
        path.clear();
        listings.clear();
        lastFolder = null;
    }

    public final void logout() {
        client.logout();
        reset();
    }

    private List<CloudFileData> list(CloudFileData folder) {
        List<CloudFileData> children;
        if (folder == startFolder) {
            children = new ArrayList<CloudFileData>();
            children.add(getHomeFolder());
        } else {
            children = client.listChildren(folder);
        }
        listings.put(folder.fileId, children);
        return children;
    }
}
