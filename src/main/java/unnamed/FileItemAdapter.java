/*
 * Forwards each list-view question (name, path, size, folder flag, modified date) to the wrapped
 * GroupCloudFile, so the list view can show cloud files without knowing that type. getChildren
 * builds new adapters from the stored child list on every call, so a tree is exposed one level at
 * a time.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;
import java.util.List;

/**
 * Wraps one GroupCloudFile, with an optional list of child items, as a list entry. Every accessor except
 * exists() reads item directly, so they expect a non-null item.
 */
public final class FileItemAdapter extends CustomFileListView.BaseFileItem {
    private GroupCloudFile item;
    private List<GroupCloudFile> children;

    public FileItemAdapter(GroupCloudFile item) {
        this.item = item;
    }

    public FileItemAdapter(List<GroupCloudFile> children, GroupCloudFile item)
    {
        this.children = children;
        this.item = item;

    }

    public final boolean exists() {
        return item == null ? false : true;
    }

    public final String getName() {
        return item.getName();
    }

    public final String getPath() {
        return item.getFilePath();
    }

    public final long getSize() {
        return item.getFileSize();
    }

    public final boolean isDirectory() {
        return item.isFolder();
    }

    public final Date getLastModified() {
        return item.getModifiedDate();
    }

    /**
     * Returns an empty array when children is null or empty. Each non-null child becomes an
     * adapter built without its own child list, so its getChildren is always empty. A null child
     * leaves a null slot at the same index, e.g. [a, null, b] gives [adapter(a), null,
     * adapter(b)].
     */
    public final CustomFileListView.FileItem[] getChildren() {
        FileItemAdapter[] adapters = null;
        if ((this.children == null) || (this.children.size() == 0)) {
            adapters = new FileItemAdapter[0];
        } else {
            adapters = new FileItemAdapter[this.children.size()];
            for (int i = 0; i < this.children.size(); i++) {
                if (this.children.get(i) != null) {
                    adapters[i] = new FileItemAdapter(this.children.get(i));
                }
            }
        }

        return adapters;
    }

    @Override
    public final String toString() {
        return this.item.toString();
    }

    /***
     * 返回包装的文件
     */
    public final GroupCloudFile getItem() {
        return this.item;
    }
}
