/*
 * Adapts DropboxEntry values to the file list's FileItem interface. Name, size, directory flag and
 * modification time are read from the wrapped entry. getChildren wraps each stored child entry in
 * its own DropboxFileItem, which has no children array of its own.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

public final class DropboxFileItem extends CustomFileListView.BaseFileItem
{

    public DropboxFileItem(DropboxEntry current)
    {
        entry = current;
    }

    public DropboxFileItem(DropboxEntry entries[], DropboxEntry current)
    {
        entry = null;
        children = entries;
        entry = current;
    }

    public final boolean exists()
    {
        return true;
    }

    public final String getName()
    {
        return entry.getName();
    }

    /**
     * Size and the directory flag read metadata directly, so unlike getName and getLastModified
     * they need a non-null metadata.
     */
    public final long getSize()
    {
        return entry.metadata.bytes;
    }

    public final boolean isDirectory()
    {
        return entry.metadata.isDir;
    }

    public final Date getLastModified()
    {
        return entry.getModifiedTime();
    }

    public final CustomFileListView.FileItem[] getChildren()
    {
        int i = 0;

        CustomFileListView.FileItem[] items = null;
        // A null or empty children array gives null rather than an empty array, and a null slot in
        // children stays null at the same index of the result.
        if (children != null && children.length != 0)
        {
            items = new DropboxFileItem[children.length];
            while (i < children.length) 
            {
                if (children[i] != null)
                    items[i] = new DropboxFileItem(children[i]);
                i++;
            }
        }

        return items;
    }

    public DropboxEntry children[];
    public DropboxEntry entry;
}
