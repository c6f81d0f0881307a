/*
 * Copies files in 8 KB chunks, optionally hashing them with SHA-1 and checking a SizeLimitPolicy.
 * The policy can end a copy early by throwing WrappedException. Both streams are closed in every
 * case, and a cancelled or failed copy leaves whatever was already written in the destination.
 * deleteRecursively removes a directory tree with an explicit stack instead of recursion, so deep
 * trees cannot overflow the call stack.
 */
package unnamed;

import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;

public final class FileUtils2 {
    public static void copyFileWithProgress(File srcFile, File dstFile, SizeLimitPolicy progressCheckPolicy) throws IOException, WrappedException {
        long transferred = 0;
        long lastReport = 0;
        // The length is read once before copying, so a source that grows during the copy is
        // reported against the old total.
        long contentLength = srcFile.length();
        int bytesRead;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] buff = new byte[8192];
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);
            while ((bytesRead = fis.read(buff)) != -1) {
                fos.write(buff, 0, bytesRead);
                transferred += bytesRead;
                if (progressCheckPolicy != null) {
                    long now = SystemClock.elapsedRealtime();
                    // The policy is consulted at most once per window of milliseconds. lastReport
                    // starts at 0 and elapsedRealtime counts from boot, so the first chunk is
                    // checked unless the device has been up for less than one window. For example,
                    // with a window of 500, chunks arriving at 1000, 1200 and 1600 ms are checked
                    // at 1000 and 1600 only.
                    if (now - lastReport > progressCheckPolicy.getWindow()) {
                        if (!progressCheckPolicy.allow(transferred, contentLength)) {
                            // lastReport is not updated before throwing; the exception passes
                            // through the finally block, which closes both streams.
                            throw new WrappedException("copy file is cancelled.");
                        }
                        lastReport = now;
                    }
                }
            }
            fos.flush();
        } finally {
            SdkUtils.closeQuietly(fis);
            SdkUtils.closeQuietly(fos);
        }
    }

    public static String copyFileWithDigest(File srcFile, File dstFile, SizeLimitPolicy progressCheckPolicy) throws IOException, WrappedException {
        String result = null;
        long transferred = 0;
        long lastReport = 0;
        long contentLength = srcFile.length();
        int bytesRead;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] buff = new byte[8192];
        try {
            // The digest is obtained before any stream opens. Without SHA-1 the copy never starts
            // and the method returns null.
            MessageDigest hasher = MessageDigest.getInstance("SHA-1");
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);
            while ((bytesRead = fis.read(buff)) != -1) {
                fos.write(buff, 0, bytesRead);
                // Only the bytesRead bytes actually written are hashed, so the digest matches the
                // destination file exactly.
                hasher.update(buff, 0, bytesRead);
                transferred += bytesRead;
                if (progressCheckPolicy != null) {
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport > progressCheckPolicy.getWindow()) {
                        if (!progressCheckPolicy.allow(transferred, contentLength)) {
                            throw new WrappedException("copy file is cancelled.");
                        }
                        lastReport = now;
                    }
                }
            }
            fos.flush();
            result = SdkUtils.toHex(hasher.digest());
        } catch (NoSuchAlgorithmException e) {
            // without SHA-1 the result stays null
        } finally {
            SdkUtils.closeQuietly(fis);
            SdkUtils.closeQuietly(fos);
        }
        return result;
    }

    public static void copyFile(File srcFile, File dstFile) throws IOException {
        int bytesRead;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] buff = new byte[8192];
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);
            while ((bytesRead = fis.read(buff)) != -1) {
                fos.write(buff, 0, bytesRead);
            }
            fos.flush();
        } finally {
            SdkUtils.closeQuietly(fis);
            SdkUtils.closeQuietly(fos);
        }
    }

    /**
     * A missing path counts as deleted and returns true. A plain file returns the result of its
     * own delete.
     */
    public static boolean deleteRecursively(File rootDir) {
        if (!rootDir.exists()) {
            return true;
        }
        if (rootDir.isFile()) {
            return rootDir.delete();
        }
        boolean ok = true;
        Stack<DirEntry> stack = new Stack<DirEntry>();
        stack.push(new DirEntry(rootDir));
        while (!stack.isEmpty()) {
            // A directory is peeked twice. The first time, its files are deleted and its
            // subdirectories are pushed on top of it. The second time, when it is marked visited,
            // its children are gone and it is popped and deleted. For a root holding a.txt and
            // directory b: a.txt is deleted, b is pushed, and then b is deleted before the root.
            DirEntry dirEntry = stack.peek();
            if (dirEntry.visited) {
                stack.pop();
                ok &= dirEntry.file.delete();
            } else {
                File[] children = dirEntry.file.listFiles();
                // When listFiles returns null, the path is deleted at once without being marked
                // visited.
                if (children == null) {
                    stack.pop();
                    ok &= dirEntry.file.delete();
                } else {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            stack.push(new DirEntry(child));
                        } else {
                            // The results of deleting plain files are not added to ok; only
                            // directory deletions affect the returned value.
                            child.delete();
                        }
                    }
                    dirEntry.visited = true;
                }
            }
        }
        return ok;
    }

    public static boolean deletePath(String in) {
        return deleteRecursively(new File(in));
    }

    static final class DirEntry {
        public final File file;
        public boolean visited;

        public DirEntry(File file) {
            this.file = file;
            this.visited = false;
        }
    }
}
