/*
 * Holds a per-user config file named ".config", in a directory named by the session user's id
 * under the cache directory for fullpath. The constructor creates that directory or throws
 * CancelException. load then reads the file's first line as the version number.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public final class CacheConfig {
    private final File userDir;
    public final File configFile;
    public long version;

    /**
     * Throws CancelException when there is no cache directory for fullpath or the user directory
     * can't be created, so configFile always points into an existing directory.
     */
    public CacheConfig(String fullpath, Session session) throws CancelException {
        File root = CacheDirs.cacheDirFor(fullpath);
        File dir = null;
        if (null != root) {
            String userid = String.format(Locale.US, "%s", session.getUser().userid);
            dir = new File(root, userid);
            if (!dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        }
        userDir = dir;
        if (null == userDir) {
            throw new CancelException();
        }
        configFile = new File(userDir, ".config");
    }

    public final void load() throws ServiceTimeoutException {
        if (configFile.exists()) {
            String configStr = readConfig();
            String[] lines = configStr.split("\n");
            try {
                // A file whose first line is not a number is deleted and version keeps its
                // previous value; a missing file also leaves version unchanged.
                version = Long.parseLong(lines[0]);
            } catch (Exception e) {
                SdkLogger.debug("can not parse old config file, delete it: %s", configFile.getAbsolutePath());
                configFile.delete();
            }
        }
    }

    private String readConfig() throws ServiceTimeoutException {
        FileReader fFReader = null;
        BufferedReader bffReader = null;
        try {
            fFReader = new FileReader(configFile);
            bffReader = new BufferedReader(fFReader);
            StringBuffer strb = new StringBuffer();
            String str = null;
            while ((str = bffReader.readLine()) != null) {
                strb.append(str).append("\n");
            }
            return strb.toString();
        } catch (IOException e) {
            // Read failures reach load's caller as ServiceTimeoutException wrapping the
            // IOException.
            throw new ServiceTimeoutException(e);
        } finally {
            SdkUtils.closeQuietly(fFReader);
            SdkUtils.closeQuietly(bffReader);
        }
    }
}
