/*
 * Holds the process-wide set of storage folders (root, cache, data, temp, share and font cache) in
 * one eagerly created instance. Every folder starts as the JVM temp directory, and setters replace
 * them one by one. Setting the root, cache or data folder also creates it on disk; the other
 * setters only store the string.
 */
package unnamed;

import java.io.File;

public final class StoragePaths {
    private static StoragePaths instance;
    String cacheDir;
    String dataDir;
    String fontCacheDir;
    FontManager fontManager;
    String rootDir;
    String shareDir;
    String tempDir;

    static {
        // Created when the class loads, so getInstance never returns null and needs no locking.
        instance = new StoragePaths();
    }

    private StoragePaths() {
        this.rootDir = System.getProperty("java.io.tmpdir");
        this.cacheDir = this.rootDir;
        this.dataDir = this.rootDir;
        this.tempDir = this.rootDir;
        // With java.io.tmpdir "/tmp", this gives "/tmp/.fontsCache". It is worked out once here
        // and does not follow later setRootDir calls.
        this.fontCacheDir = this.rootDir + File.separator + ".fontsCache";
        this.fontManager = SingletonHolder.getInstance();
        this.shareDir = this.rootDir;
    }

    public static final StoragePaths getInstance() {
        return instance;
    }

    /**
     * Changes only rootDir; the cache, data, temp, share and font cache folders keep their old
     * values.
     */
    public final void setRootDir(String rootDirName) {
        if (rootDirName != null) {
            rootDirName.length();
        }
        this.rootDir = rootDirName;
        File f = new File(this.rootDir);
        if (!f.exists()) {
            // The result of mkdirs is not checked, so a folder that cannot be created is only
            // noticed when it is used.
            f.mkdirs();
        }
    }

    public final void setCacheDir(String cacheDirPath) {
        if (cacheDirPath != null) {
            cacheDirPath.length();
        }
        this.cacheDir = cacheDirPath;
        File f = new File(this.cacheDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public final void setDataDir(String dataDirName) {
        if (dataDirName != null) {
            dataDirName.length();
        }
        this.dataDir = dataDirName;
        File f = new File(this.dataDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public final void setTempDir(String tempDirName) {
        if (tempDirName != null) {
            tempDirName.length();
        }
        // Unlike the root, cache and data setters, this does not create the folder.
        this.tempDir = tempDirName;
    }

    public final void setShareDir(String shareDirNmae) {
        this.shareDir = shareDirNmae;
    }

    public final void setFontCacheDir(String fontCacheDirName) {
        this.fontCacheDir = fontCacheDirName;
    }

    public final String getCacheDir() {
        if (this.cacheDir != null) {
            this.cacheDir.length();
        }
        return this.cacheDir;
    }

    /**
     * Returns the same field as getRootDir.
     */
    public final String getRootDirUnchecked() {
        return this.rootDir;
    }

    public final String getDataDir() {
        if (this.dataDir != null) {
            this.dataDir.length();
        }
        return this.dataDir;
    }

    public final String getTempDir() {
        if (this.tempDir != null) {
            this.tempDir.length();
        }
        return this.tempDir;
    }

    public final String getShareDir() {
        return this.shareDir;
    }

    public final String getFontCacheDir() {
        return this.fontCacheDir;
    }

    public final String getRootDir() {
        if (this.rootDir != null) {
            this.rootDir.length();
        }
        return this.rootDir;
    }

    /**
     * Returns 0 on every call.
     */
    public static int getPid() {
        return 0;
    }
}
