/*
 * Builds per-user cache directories as root/userid/category/label, where the root comes from
 * CacheDirs.cacheDirFor(folder) and each getter picks one of the single-letter categories "d",
 * "f", "t" or "u". getUserDir creates that directory when it is missing. Each getter then appends
 * a fixed leaf name, or in getFileDir the item's file name. Every failure surfaces as
 * CancelException: a null root, a directory that cannot be created, or a path that resolves
 * outside its base.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public final class FilePaths {
    public static File getDownloadDir(String folder, Session session, RemoteFile item) throws CancelException {
        final String userid = session.getUser().userid;
        final String label = item.label;
        return new File(getUserDir(folder, userid, "d", label), "dl");
    }

    public static File getFileDir(String folder, Session session, RemoteFile item) throws CancelException {
        final String userid = session.getUser().userid;
        final String label = item.label;
        final File userDir = getUserDir(folder, userid, "f", label);
        // The file name is checked separately because a name such as "../x" would resolve outside
        // userDir and is rejected.
        return requireInside(userDir, new File(userDir, item.fileName));
    }

    public static File getRootDir(String folder) throws CancelException {
        final File root = CacheDirs.cacheDirFor(folder);
        if (root == null) {
            throw new CancelException();
            
        } else {
            return root;
        }
    }

    public static File getThumbnailDir(String rootDir, Session sess, String label) throws CancelException {
        return new File(getUserDir(rootDir, sess.getUser().userid, "t", label), "thumbnail");
    }

    public static File getUploadDir(String folder, Session session, RemoteFile item) throws CancelException {
        final String userid = session.getUser().userid;
        final String label = item.label;
        return new File(getUserDir(folder, userid, "u", label), "ul");
    }

    public static File getUserDir(String folder, String userid, String category, String label) throws CancelException {
        final File root = CacheDirs.cacheDirFor(folder);
        if (root == null) {
            throw new CancelException();
        }
        // userid and label are inserted as they are, so this canonical check stops values
        // containing ".." or separators from leaving root.
        final File dir = requireInside(root,
                new File(root, String.format(Locale.US, "%s/%s/%s", userid, category, label)));
        if (!(dir.exists() || dir.mkdirs())) {
            throw new CancelException();
        
        } else {
            return dir;
        }
    }

    private static File requireInside(File base, File file) throws CancelException {
        try {
            final String basePath = base.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            // Appending the separator keeps a base of /a/b from accepting a sibling such as /a/bc;
            // an IOException while canonicalizing is treated as outside.
            final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (filePath.equals(basePath) || filePath.startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
            // fall through
        }
        throw new CancelException();
    }
}
