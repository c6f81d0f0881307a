/*
 * Holds process-wide application settings in static fields: storage paths, pluggable providers and
 * loaders, flags, a count limit and the user name. Path getters use the installed
 * EnvironmentProvider when one is set and otherwise fall back to the StoragePaths singleton.
 * Temporary files and names go under a per-process directory built from the root path plus the
 * pid, and both values are cached on first use, so the provider should be installed before the
 * first getTempDir or getPid call. Setters only store values, and no access is synchronized.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;

public final class AppEnvironment {
    private static final String TAG = null;

    static String storagePath;
    private static boolean enabled;
    private static DisplayMetricsSnapshot loaderR;
    static FileSource loaderQ;
    static UILanguage loaderB;
    static StringResourceResolver loaderW;
    static PathProvider loaderT;
    static EditorClipboard loaderV;
    static String tempPath;
    static String cachePath;
    private static EnvironmentProvider provider;
    static boolean ready;
    static int maxCount;
    static boolean flagE;
    static boolean flagF;
    static FilterRules fallback;
    static String userName;
    /**
     * Filled by the first getPid call and kept afterwards, so a provider installed later does not
     * change it.
     */
    private static Integer cachedPid;
    static Object loaderO;
    /**
     * Per-process temp directory, built once by getTempDir and never reset in this class.
     */
    private static String cachedDir;
    static String externalPath;
    private static UserNameProvider userNameSource;

    static {
        enabled = false;
        fallback = new PatternFilter();
        // An empty name makes getUserName consult userNameSource on its first call.
        userName = "";
        ready = false;
        maxCount = 9;
        flagE = false;
        flagF = false;
        cachePath = null;
        tempPath = null;
    }

    /**
     * Supplies the user name lazily, whenever the stored name is null or empty.
     */
    public interface UserNameProvider {
        String getUserName();
    }

    /**
     * Once installed, it replaces StoragePaths as the source for every path getter that checks
     * provider, and for getPid.
     */
    public interface EnvironmentProvider {
        String resolveAppDir(String path);

        String resolveAppTempDir(String path);

        String getCacheRoot();

        String getRootPath();

        String getTempRoot();

        int getPid();
    }

    private AppEnvironment() {
    }

    /**
     * Returns null when the directory cannot be created or File.createTempFile throws, and the
     * IOException is logged in that case; otherwise it returns a new empty file with a unique name
     * in dir.
     */
    private static File createTempFileIn(String dir, String prefix, String suffix) {
        File file = null;
        if (ensureDirectory(dir)) {
            try {
                file = File.createTempFile(prefix, suffix, new File(dir));
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        }

        return file;
    }

    public static void setLoaderQ(FileSource source) {
        loaderQ = source;
    }

    public static void setLoaderB(UILanguage language) {
        loaderB = language;
    }

    public static void setLoaderT(PathProvider pathProvider) {
        loaderT = pathProvider;
    }

    public static void setLoaderW(StringResourceResolver resolver) {
        loaderW = resolver;
    }

    public static void setProvider(EnvironmentProvider environmentProvider) {
        provider = environmentProvider;
    }

    public static void setUserNameSource(UserNameProvider source) {
        userNameSource = source;
    }

    public static void setLoaderV(EditorClipboard buffer) {
        loaderV = buffer;
    }

    public static void setLoaderO(Object object) {
        loaderO = object;
    }

    public static void setLoaderR(DisplayMetricsSnapshot loader) {
        loaderR = loader;
    }

    /**
     * Only builds the name and does not create the file. For example, root "/data/app" with pid
     * 1234 and name "a.txt" gives "/data/app/1234/a.txt". It returns null if the temp directory
     * cannot be made.
     */
    public static String resolveFile(String name) {
        String dir = getTempDir();
        return ensureDirectory(dir) ? dir + File.separator + name : null;
    }

    /**
     * Returns true when the path already exists, even as a plain file; otherwise it returns the
     * result of mkdirs, which also creates any missing parent folders.
     */
    private static boolean ensureDirectory(String path) {
        File file = new File(path);
        return file.exists() ? true : file.mkdirs();
    }

    /**
     * Delegates the actual creation to FileCreator inside the per-process temp directory, and
     * returns null when that directory cannot be made.
     */
    public static Pair2<File, Boolean> createDirectoryFile(String name) {
        String dir = getTempDir();
        return ensureDirectory(dir) ? FileCreator.createFile(dir, name) : null;
    }

    /**
     * The argument reaches only the provider; the fallback ignores it and returns the StoragePaths
     * root directory.
     */
    public static String getAppDir(String path) {
        return provider != null ? provider.resolveAppDir(path) : StoragePaths.getInstance().getRootDir();
    }

    public static void setAppDir(String path) {
        StoragePaths.getInstance().setRootDir(path);
    }

    /**
     * As with getAppDir, the path only matters to a provider; the fallback returns the
     * StoragePaths cache directory.
     */
    public static String getAppTempDir(String path) {
        return provider != null ? provider.resolveAppTempDir(path) : StoragePaths.getInstance().getCacheDir();
    }

    public static void setAppTempDir(String path) {
        StoragePaths.getInstance().setCacheDir(path);
    }

    public static void setCachePath(String path) {
        cachePath = path;
    }

    public static void setTempPath(String path) {
        tempPath = path;
    }

    public static void setStoragePath(String path) {
        storagePath = path;
    }

    public static void setExternalPath(String path) {
        externalPath = path;
    }

    /**
     * Writes the StoragePaths data directory, which is the field that getDocDir reads.
     */
    public static void setRootDir(String path) {
        StoragePaths.getInstance().setDataDir(path);
    }

    public static void setDocDir(String path) {
        StoragePaths.getInstance().setTempDir(path);
    }

    public static void setBackupDir(String path) {
        StoragePaths.getInstance().setShareDir(path);
    }

    public static void setLogDir(String path) {
        StoragePaths.getInstance().setFontCacheDir(path);
    }

    public static String getTempRoot() {
        return provider != null ? provider.getTempRoot() : StoragePaths.getInstance().getCacheDir();
    }

    public static String getCacheRoot() {
        // The fallback uses the unchecked root-dir accessor, unlike getRootPath and getAppDir.
        return provider != null ? provider.getCacheRoot() : StoragePaths.getInstance().getRootDirUnchecked();
    }

    public static String getCachePath() {
        return cachePath;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static DisplayMetricsSnapshot getLoaderR() {
        return loaderR;
    }

    public static EditorClipboard getLoaderV() {
        return loaderV;
    }

    public static FileSource getLoaderQ() {
        return loaderQ;
    }

    public static StringResourceResolver getLoaderW() {
        return loaderW;
    }

    public static Object getLoaderO() {
        return loaderO;
    }

    public static PathProvider getLoaderT() {
        return loaderT;
    }

    public static UILanguage getLoaderB() {
        return loaderB;
    }

    public static String getStoragePath() {
        return storagePath;
    }

    public static EnvironmentProvider getProvider() {
        return provider;
    }

    public static boolean isReady() {
        return ready;
    }

    public static String getDocDir() {
        return StoragePaths.getInstance().getDataDir();
    }

    public static String getBackupDir() {
        return StoragePaths.getInstance().getTempDir();
    }

    public static String getRootDir() {
        return StoragePaths.getInstance().getShareDir();
    }

    /**
     * The array is always two elements long, with the share directory first and the data directory
     * second.
     */
    public static String[] getPathPair() {
        return new String[]{StoragePaths.getInstance().getShareDir(), StoragePaths.getInstance().getDataDir()};
    }

    public static String getLogDir() {
        return StoragePaths.getInstance().getFontCacheDir();
    }

    public static int getMaxCount() {
        return maxCount;
    }

    public static boolean isFlagE() {
        return flagE;
    }

    public static boolean isFlagF() {
        return flagF;
    }

    public static File createTempFile(String prefix, String suffix) {
        return createTempFileIn(getTempDir(), prefix, suffix);
    }

    /**
     * A separator is added only when the root lacks a trailing one. For example, "/sd/app/" and
     * "/sd/app" both become "/sd/app/1234" when the pid is 1234. The result is cached, so later
     * root or provider changes do not move it.
     */
    private static String getTempDir() {
        if (cachedDir == null) {
            String root = getRootPath();
            cachedDir = root.endsWith(File.separator) ? root + getPid() : root + File.separator + getPid();
        }

        return cachedDir;
    }

    public static String getRootPath() {
        return provider != null ? provider.getRootPath() : StoragePaths.getInstance().getRootDir();
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * The argument is not read: ready only ever becomes true here.
     */
    public static void markReady(boolean value) {
        ready = true;
    }

    public static void setFlagE(boolean value) {
        flagE = value;
    }

    public static void setFlagF(boolean value) {
        flagF = value;
    }

    /**
     * The pid comes from the provider if one is installed, otherwise from StoragePaths, and is
     * then cached for all later calls.
     */
    public static int getPid() {
        if (cachedPid == null) {
            int pid;
            if (provider != null) {
                pid = provider.getPid();
            } else {
                StoragePaths.getInstance();
                pid = StoragePaths.getPid();
            }

            cachedPid = pid;
        }

        return cachedPid;
    }

    /**
     * A non-empty result from the source is stored and reused. A null or empty result leaves the
     * condition true, so the source is asked again on the next call.
     */
    public static String getUserName() {
        if ((userName == null || "".equals(userName)) && userNameSource != null) {
            userName = userNameSource.getUserName();
        }

        return userName;
    }

    public static void setMaxCount(int count) {
        maxCount = count;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
