/*
 * Adapts a WebdavEntry to the file list's item type, passing name, size, type and date through to
 * the entry. A directory listing keeps its child entries, which getChildren wraps as new items on
 * each call.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

public final class WebdavListItem extends CustomFileListView.BaseFileItem {
    public WebdavEntry file;
    public WebdavEntry[] children;

    public WebdavListItem(WebdavEntry remoteFile) {
        this.file = remoteFile;
    }

    public WebdavListItem(WebdavEntry[] children, WebdavEntry remoteFile) {
        this.children = children;
        this.file = remoteFile;
    }

    /**
     * Always true; the server is not checked.
     */
    public final boolean exists() {
        return true;
    }

    public final String getName() {
        return file.getName();
    }

    public final long getSize() {
        return file.getSize();
    }

    public final boolean isDirectory() {
        return file.isDirectory();
    }

    public final Date getLastModified() {
        return file.getLastModified();
    }

    /**
     * Returns null when there are no children or the array is empty. A null entry leaves a null
     * slot in the result.
     */
    public final CustomFileListView.FileItem[] getChildren() {
        WebdavListItem[] items = null;

        if (children != null && children.length != 0) {
            items = new WebdavListItem[children.length];

            for (int i = 0; i < children.length; i++) {
                if (children[i] != null) {
                    // Each child item is created anew and holds no children of its own.
                    items[i] = new WebdavListItem(children[i]);
                }
            }
        }
        return items;
    }
}
