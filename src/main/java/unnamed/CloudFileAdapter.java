/*
 * Presents one CloudFileData entry, plus an optional array of its direct children, through the
 * FileEntry2 interface so that remote folders can be browsed like local ones. The navigators build
 * one adapter for each folder they open, from a cached or freshly loaded child list. When listing,
 * each child is wrapped in a new adapter that has no children of its own.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public final class CloudFileAdapter implements FileEntry2 {
	public CloudFileData file = null;
	public CloudFileData[] children;

    public CloudFileAdapter(CloudFileData file) {
        this.file = file;
    }

    /**
     * A null list leaves children null, which listFiles reports as no entries. Otherwise the list
     * is copied into an array, so later changes to the list are not seen here.
     */
    public CloudFileAdapter(List<CloudFileData> children, CloudFileData file) {
        if (null != children) {
            this.children = children
                    .toArray(new CloudFileData[0]);
        }
        this.file = file;
    }

    public CloudFileAdapter(CloudFileData[] children, CloudFileData file) {
        this.children = children;
        this.file = file;
    }

    public boolean canRead() {
        return false;
    }

    public boolean canWrite() {
        return file.readOnly;
    }

    public boolean exists() {
        return true;
    }

    public int getDepth() {
        return 0;
    }

    public String getName() {
        return file.name;
    }

    public String getPath() {
        return file.path;
    }

    @Override
    public long getSize() {
        return file.size;
    }

    public boolean isDirectory() {
        return file.isFolder;
    }

    public boolean isFile() {
        return !file.isFolder;
    }

    public boolean isHidden() {
        return false;
    }

    public Date getLastModified() {
        return file.modifiedTime;
    }

    /**
     * Returns null for both a missing and an empty child array. Otherwise the result keeps the
     * same length and order, and a null child leaves a null slot. Each wrapped child has no
     * children, so its own listFiles returns null.
     */
    public FileEntry2[] listFiles() {
        if ((this.children == null)
                || (this.children.length == 0)) {
            return null;
        }

        FileEntry2[] files = new CloudFileAdapter[this.children.length];

        for (int i = 0; i < this.children.length; i++) {
            if (this.children[i] == null) {
                continue;
            }
            files[i] = new CloudFileAdapter(this.children[i]);
        }
        return files;
    }
}
