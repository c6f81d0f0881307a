package unnamed;

/**
 * Where shared play keeps the files it receives: an external and an internal folder.
 */
public final class StorageConfig {
    private StorageLocation external;
    private StorageLocation internal;

    public final StorageLocation getExternal() {
        return this.external;
    }

    public final void setExternal(StorageLocation external) {
        this.external = external;
    }

    public final StorageLocation getInternal() {
        return this.internal;
    }

    public final void setInternal(StorageLocation internal) {
        this.internal = internal;
    }

}
