package unnamed;

/**
 * A folder that shared play may store received files in, with the free space of its volume in
 * bytes when it was measured.
 */
public final class StorageLocation {
    private final String path;
    private final long freeBytes;

    public StorageLocation(String path, long freeBytes) {
        this.path = path;
        this.freeBytes = freeBytes;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getFreeBytes() {
        return this.freeBytes;
    }
}
