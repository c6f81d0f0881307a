/*
 * Adapts a GDocEntry to the file list view. The name, folder flag and modification time all come
 * from the entry, and getChildren wraps each child entry in its own GDocFileItem.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

public final class GDocFileItem extends CustomFileListView.BaseFileItem {
    public GDocEntry entry;
    public GDocEntry[] children;

    public GDocFileItem(GDocEntry entry) {
        this.entry = entry;
    }

    public GDocFileItem(GDocEntry[] children, GDocEntry entry) {
        this.children = children;
        this.entry = entry;
    }

    @Override
    public final boolean exists() {
        // Reports true for every item, without any lookup.
        return true;
    }

    @Override
    public final String getName() {
        return entry.getName();
    }

    @Override
    public final boolean isDirectory() {
        return entry.isFolder();
    }

    @Override
    public final Date getLastModified() {
        return entry.getUpdatedDate();
    }

    @Override
    public final CustomFileListView.FileItem[] getChildren() {
        // Returns null, not an empty array, when there are no children, and a null child leaves a
        // null slot at its index. Wrapped children carry no children of their own.
        CustomFileListView.FileItem[] result = null;
        if (children != null && children.length != 0) {
            result = new GDocFileItem[children.length];
            for (int i = 0; i < children.length; i++) {
                if (children[i] != null) {
                    result[i] = new GDocFileItem(children[i]);
                }
            }
        }
        return result;
    }
}
