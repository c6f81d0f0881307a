package unnamed;

import java.io.File;
import java.util.List;
import java.util.Stack;

/**
 * Where the cloud documents list stands. The account root lists the user's own documents (the
 * folder "0", shown under the user's name) and the spaces of the user's groups; each folder entered
 * is kept on a stack below it.
 */
public final class DataModel {
    private final CloudDocsSession session;
    private final CloudFileData accountRoot = new CloudFileData();
    private final Stack<CloudFileData> path = new Stack<CloudFileData>();
    private List<CloudFileData> currentChildren;

    public DataModel(CloudDocsSession session) {
        this.session = session;
        accountRoot.fileId = "";
        accountRoot.path = "/";
        accountRoot.isFolder = true;
    }

    /** The account's root, named after the user, from which the list starts again. */
    public CloudFileData findAccountRoot(String userName) {
        accountRoot.name = userName;
        path.clear();
        return accountRoot;
    }

    public void resetToHome() {
        path.clear();
        currentChildren = null;
    }

    /** The folder entered last; null before any. */
    public CloudFileData getCurrentFolder() {
        return path.isEmpty() ? null : path.peek();
    }

    /** The folder entered last, or the account root. */
    public CloudFileData getCurrentFile() {
        return path.isEmpty() ? accountRoot : path.peek();
    }

    public CloudFileData getParentFolder() {
        return path.size() > 1 ? path.get(path.size() - 2) : null;
    }

    public boolean isTopLevel() {
        return path.size() <= 1;
    }

    public boolean isAtRoot() {
        return isTopLevel();
    }

    /** At the account root or the top of the user's own documents. */
    public boolean isPersonalRoot() {
        return path.size() <= 1 || CloudDocsSession.PERSONAL_ROOT.equals(getCurrentFile().fileId);
    }

    /** Whether the current folder lies in a group's space. */
    public boolean hasGroup() {
        return getGroupId() != null;
    }

    /** The id of the group whose space holds the current folder; null in the user's own documents. */
    public String getGroupId() {
        String id = getCurrentFile().fileId;
        if (id.length() == 0) {
            return null;
        }
        String top = id.indexOf('/') < 0 ? id : id.substring(0, id.indexOf('/'));
        return CloudDocsSession.PERSONAL_ROOT.equals(top) ? null : top;
    }

    /** The name of the space the current folder lies in. */
    public String getDisplayName() {
        return path.size() > 1 ? path.get(1).name : accountRoot.name;
    }

    /** The current folder's place under the user's local cache folder: "" at the root, else "id/". */
    public String getCacheSubdir() {
        String id = getCurrentFile().fileId;
        return id.length() == 0 ? "" : id + File.separator;
    }

    /** The node of folder, entered: it becomes the current folder. */
    public CloudFileAdapter toFileNode(CloudFileData folder) {
        if (folder == null) {
            return null;
        }
        if (path.isEmpty() || path.peek() != folder) {
            path.push(folder);
        }
        return getFolderNode(folder);
    }

    /** The node of folder with its listing read again. */
    public CloudFileAdapter getFolderNode(CloudFileData folder) {
        if (folder == null) {
            return null;
        }
        List<CloudFileData> children = session.listChildren(folder);
        if (folder == accountRoot) {
            for (CloudFileData child : children) {
                if (CloudDocsSession.PERSONAL_ROOT.equals(child.fileId)) {
                    child.name = accountRoot.name;
                }
            }
        }
        if (folder == getCurrentFile()) {
            currentChildren = children;
        }
        return new CloudFileAdapter(children, folder);
    }

    /** Leaves the current folder, the account root never, and gives the node of the one above. */
    public CloudFileAdapter getCurrentItem() {
        if (path.size() > 1) {
            path.pop();
        }
        return getFolderNode(getCurrentFile());
    }

    /** A file or folder of that name in the current folder's listing. */
    public CloudFileData findFileByName(String name) {
        if (currentChildren != null) {
            for (CloudFileData child : currentChildren) {
                if (name.equals(child.name)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Goes back to the folder of the path bar's item; false when it is the current one. */
    public boolean navigateTo(PathItem item) {
        if (item.id.equals(getCurrentFile().fileId)) {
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
}
