/*
 * Adapts one DropboxFile to the shared list's item: name, path, size and folder flag come from its
 * Dropbox entry, and the time comes from the helper in milliseconds. Only a row built with a
 * listing can hand out children, and those children are built again as new rows on each call.
 */
package cn.norvavio.moffice.documentmanager.storage.dropbox;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

import unnamed.DropboxStorageHelper;

/** List row for one Dropbox entry; a folder's row made with its listing gives it as children. */
public final class DropboxFileEntry extends CustomFileListView.BaseFileItem {
    public final DropboxFile file;
    private final DropboxFile[] children;

    public DropboxFileEntry(DropboxFile file) {
        // A row made this way has no listing, so its getChildren returns null.
        this(null, file);
    }

    public DropboxFileEntry(DropboxFile[] children, DropboxFile folder) {
        this.file = folder;
        this.children = children;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.entry.path;
    }

    public long getSize() {
        return file.entry.bytes;
    }

    public boolean isDirectory() {
        return file.entry.isDir;
    }

    public Date getLastModified() {
        return new Date(DropboxStorageHelper.modifiedTime(file));
    }

    public CustomFileListView.FileItem[] getChildren() {
        if (children == null) {
            return null;
        }
        // The child rows carry no listing of their own, so their getChildren is null until that
        // folder is listed.
        CustomFileListView.FileItem[] items = new CustomFileListView.FileItem[children.length];
        for (int i = 0; i < children.length; i++) {
            items[i] = new DropboxFileEntry(children[i]);
        }
        return items;
    }
}
