/*
 * Holds the metadata of one remote file or folder as public fields that the FTP and Dropbox code
 * fill in directly. Identity rests on fileId alone: equals, hashCode and getKey all use it. Caches
 * and sets therefore treat two records with the same id as one entry, even if their names or sizes
 * differ.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CloudFileData implements CloudFileEntry {
	public String fileId = null;

    public String path = null;

    public String name = null;

    public boolean isFolder = false;

    public long size = 0;

    public List<String> parents = null;

    public Date modifiedTime = null;

    public Date createdTime = null;

    public String revision = null;

    public Date lastAccessTime = null;

    public String mimeType = null;
    
    public long lastSize = 0;
    
    public boolean readOnly = false;

	/**
	 * An index past the end falls back to the first parent. With parents ["/a/"], getParentId(3)
	 * returns "/a/". With no parents list the result is null.
	 */
	public String getParentId(int parentIndex) {
        if (this.parents == null) {
            return null;
        }
        return (this.parents.size() > parentIndex)
                ? this.parents.get(parentIndex) : this.parents
                .get(0);
    }

    /**
     * The list is created on first use, and duplicate ids are kept.
     */
    public void addParent(String parentId) {
        if (this.parents == null) {
            this.parents = new ArrayList<String>();
        }
        this.parents.add(parentId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CloudFileData other = (CloudFileData) obj;
        if (this.fileId == null) {
            if (other.fileId != null) {
                return false;
            }
        } else if (!this.fileId.equals(other.fileId)) {
            return false;
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((fileId == null) ? 0 : fileId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CloudStorageFileData [fileId=" + this.fileId + ", name="
                + this.name + ", path=" + this.path + "]";
    }

    public String getKey() {
        return fileId;
    }
}
