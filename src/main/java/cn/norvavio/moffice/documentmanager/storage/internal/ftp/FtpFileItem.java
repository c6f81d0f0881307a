/*
 * Adapts an FtpEntry to the file list's item type, passing name, path, size, folder flag and time
 * straight through to the entry. getChildren wraps each listed child in a new item that has no
 * children of its own.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.ftp;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

/** List row for one FTP entry. children is set only when the folder was listed. */
public final class FtpFileItem extends CustomFileListView.BaseFileItem {
    public FtpEntry entry;
    public FtpEntry[] children;

    public FtpFileItem(FtpEntry entry, FtpEntry[] children) {
        this.entry = entry;
        this.children = children;
    }

    public String getName() {
        return entry.getName();
    }

    public String getPath() {
        return entry.getPath();
    }

    public long getSize() {
        return entry.getSize();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }

    public Date getLastModified() {
        return entry.getModifiedTime();
    }

    public CustomFileListView.FileItem[] getChildren() {
        // A folder that was never listed returns null, while a listed empty folder returns an
        // empty array.
        if (children == null) {
            return null;
        }
        CustomFileListView.FileItem[] items = new CustomFileListView.FileItem[children.length];
        for (int i = 0; i < children.length; i++) {
            // Children get null because their own contents are unknown until they are listed.
            items[i] = new FtpFileItem(children[i], null);
        }
        return items;
    }
}
