/*
 * Adapts a RemoteFile to the list view's file item by forwarding name, path, size, folder flag and
 * modified time to it, so the row always shows the entry's current values. A row built without a
 * listing array reports null children; one built with an array turns each entry into a child row
 * whenever getChildren is called.
 */
package cn.norvavio.moffice.documentmanager.storage.ftp;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

/** List row for one FTP entry; a folder's row made with its listing gives it as children. */
public final class RemoteFileListItem extends CustomFileListView.BaseFileItem {
    public final RemoteFile remoteFile;
    private final RemoteFile[] children;

    public RemoteFileListItem(RemoteFile remoteFile) {
        this(null, remoteFile);
    }

    public RemoteFileListItem(RemoteFile[] children, RemoteFile folder) {
        this.remoteFile = folder;
        this.children = children;
    }

    public String getName() {
        return remoteFile.getName();
    }

    public String getPath() {
        return remoteFile.getPath();
    }

    public long getSize() {
        return remoteFile.getSize();
    }

    public boolean isDirectory() {
        return remoteFile.isDirectory();
    }

    public Date getLastModified() {
        return remoteFile.getModifiedTime();
    }

    public CustomFileListView.FileItem[] getChildren() {
        if (children == null) {
            return null;
        }
        // Child rows are rebuilt on every call, and each is made with the one-argument
        // constructor, so its own children are null.
        CustomFileListView.FileItem[] items = new CustomFileListView.FileItem[children.length];
        for (int i = 0; i < children.length; i++) {
            items[i] = new RemoteFileListItem(children[i]);
        }
        return items;
    }
}
