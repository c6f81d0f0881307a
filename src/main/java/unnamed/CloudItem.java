/*
 * Holds one listing entry as plain fields set one by one through setters, with no checks;
 * isDirectory and isFile read the type field. CloudFileBrowser builds its two fixed root folders
 * from instances of this class, giving each a synthetic id, a fixed path and Date.toString() texts
 * as times.
 */
package unnamed;

/**
 * A file or folder of the group cloud storage as a listing gives it. The times are the texts the
 * server sent.
 */
public final class CloudItem {
    public enum ItemType {
        FILE, FOLDER
    }

    private String id;
    private String name;
    private String path;
    private String createTime;
    private String modifyTime;
    private String accessTime;
    /**
     * Defaults to FILE, so a new item reports isFile true and isDirectory false until setType is
     * called.
     */
    private ItemType type = ItemType.FILE;
    private long size;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public ItemType getType() {
        return type;
    }

    /**
     * Passing null leaves isDirectory and isFile both false.
     */
    public void setType(ItemType type) {
        this.type = type;
    }

    public boolean isDirectory() {
        return type == ItemType.FOLDER;
    }

    public boolean isFile() {
        return type == ItemType.FILE;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
