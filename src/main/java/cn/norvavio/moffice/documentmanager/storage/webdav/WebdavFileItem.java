/*
 * Presents one WebDAV entry as a file-list row by passing name, path, size, type and modification
 * date straight through to that entry. A row built with a listing wraps those entries as child
 * rows each time getChildren is called.
 */
package cn.norvavio.moffice.documentmanager.storage.webdav;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavEntry;

import java.util.Date;

/** List row for one WebDAV entry; a folder's row made with its listing gives it as children. */
public final class WebdavFileItem extends CustomFileListView.BaseFileItem {
    public final WebdavEntry file;
    private final WebdavEntry[] children;

    public WebdavFileItem(WebdavEntry file) {
        // With no listing, getChildren returns null rather than an empty array.
        this(null, file);
    }

    public WebdavFileItem(WebdavEntry[] children, WebdavEntry folder) {
        this.file = folder;
        this.children = children;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    public long getSize() {
        return file.getSize();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public Date getLastModified() {
        return file.getLastModified();
    }

    public CustomFileListView.FileItem[] getChildren() {
        // Null means no listing was given, while an empty listing yields a zero-length array.
        if (children == null) {
            return null;
        }
        CustomFileListView.FileItem[] items = new CustomFileListView.FileItem[children.length];
        for (int i = 0; i < children.length; i++) {
            // Each child row is built without a listing, so its own getChildren returns null; new
            // wrappers are made on every call.
            items[i] = new WebdavFileItem(children[i]);
        }
        return items;
    }
}
