package unnamed;

public final class BuildConfig {
    public long lastModified = 0;

    public long size = 0;

    public boolean isDirty = false;
}
