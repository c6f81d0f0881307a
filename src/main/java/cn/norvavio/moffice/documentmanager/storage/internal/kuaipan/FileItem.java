/*
 * Adapts a LiveSpace RemoteFile to the file list's item type by reading its fields; the children
 * array is fixed at construction and stays null for items built without a listing.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.RemoteFile;

import java.util.Date;

/** List item of a LiveSpace file or folder; a listed folder carries its children. */
public final class FileItem extends CustomFileListView.BaseFileItem {
    public final RemoteFile remoteFile;
    private final FileItem[] children;

    public FileItem(RemoteFile remoteFile, FileItem[] children) {
        this.remoteFile = remoteFile;
        this.children = children;
    }

    public String getName() {
        return remoteFile.name;
    }

    /**
     * The path is the remote file id (such as "/docs/a.doc" or a top-folder marker id), not a
     * local file path.
     */
    public String getPath() {
        return remoteFile.fileId;
    }

    public long getSize() {
        return remoteFile.size;
    }

    public boolean isDirectory() {
        return remoteFile.isFolder;
    }

    public Date getLastModified() {
        return remoteFile.modifiedTime;
    }

    /**
     * Returns the stored array itself, so changes to it show in this item.
     */
    public CustomFileListView.FileItem[] getChildren() {
        return children;
    }
}
