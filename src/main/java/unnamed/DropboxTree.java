package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFileItem;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import com.dropbox.client2.exception.DropboxException;

/**
 * Where the Dropbox file list stands: the account's top folder, the folder on screen and the way
 * back to it, and the listings read so far. A listing that fails shows the folder empty.
 */
public final class DropboxTree {
    private final DropboxStorage storage;
    private final DropboxEntry root;
    private DropboxEntry current;
    private final Stack<DropboxEntry> history = new Stack<DropboxEntry>();
    private final Map<String, DropboxEntry[]> listings = new HashMap<String, DropboxEntry[]>();

    public DropboxTree(DropboxStorage storage) {
        this.storage = storage;
        DropboxEntry top;
        try {
            top = new DropboxEntry(storage.getRootFolder());
        } catch (DropboxException e) {
            top = null;
        }
        this.root = top;
        this.current = top;
    }

    public final DropboxEntry getRootFolder() {
        return root;
    }

    public final DropboxEntry getCurrentFolder() {
        return current;
    }

    /** The folder that back leads to; null at the top. */
    public final DropboxEntry getParentFolder() {
        return history.isEmpty() ? null : history.peek();
    }

    /**
     * The list item of entry. A folder is opened: it becomes the current folder, reached from the
     * one before, and its listing is read unless read already.
     */
    public final DropboxFileItem createItem(DropboxEntry entry) {
        if (entry == null || entry.metadata == null || !entry.metadata.isDir) {
            return new DropboxFileItem(entry);
        }
        DropboxEntry[] children = listings.get(entry.getPath());
        if (children == null) {
            children = list(entry);
        }
        if (entry != current) {
            history.push(current);
            current = entry;
        }
        return new DropboxFileItem(children, entry);
    }

    /** The list item of a folder with its listing read again from the account. */
    public final DropboxFileItem createFolderItem(DropboxEntry folder) {
        return new DropboxFileItem(list(folder), folder);
    }

    /** Goes back to the folder before the current one; null at the top. */
    public final DropboxFileItem getParentItem() {
        if (history.isEmpty()) {
            return null;
        }
        current = history.pop();
        DropboxEntry[] children = listings.get(current.getPath());
        return new DropboxFileItem(children != null ? children : list(current), current);
    }

    /** The entry of the current folder with that name, from its listing; null when none. */
    public final DropboxEntry findEntry(String name) {
        DropboxEntry[] children = current == null ? null : listings.get(current.getPath());
        if (children != null) {
            for (DropboxEntry child : children) {
                if (child != null && name.equals(child.getName())) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Where the local copy of entry is kept: its Dropbox path under the application's Dropbox folder. */
    public final String getLocalPath(DropboxEntry entry) {
        String base = OfficeApp.getInstance().dropboxDir;
        String path = entry.getPath();
        if (base.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + path;
    }

    private DropboxEntry[] list(DropboxEntry folder) {
        DropboxEntry[] children;
        try {
            children = storage.listFolder(folder.metadata);
        } catch (Exception e) {
            children = new DropboxEntry[0];
        }
        listings.put(folder.getPath(), children);
        return children;
    }
}
