/*
 * Writes a document through a temporary file that replaces the target only on commit, keeping
 * numbered backups of earlier versions. A caller gets a file from createTempFile, writes it, then
 * calls commit or discard. commit moves any existing target into a backup folder through
 * backupFile, then moves the temp file over the target with moveFile, which renames and falls back
 * to copyFile. backupFile finds and orders the name.N backups with BackupFileFilter and
 * BackupIndexComparator.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class AtomicFileWriter {
    final List<File> tempFiles = new ArrayList();
    final File targetFile;

    final DocumentType fileType;
    /**
     * Set by createTempFile; commit reads it without a null check, so createTempFile must run
     * first.
     */
    File tempFile;

    /**
     * dirName is the subfolder for both the temp files and the backups of that document kind.
     */
    public enum DocumentType {
        SpreadSheet("spreadsheet"),
        Writer("writer"),
        Presentation("presentation");

        public final String dirName;

        DocumentType(String dirName) {
            this.dirName = dirName;
        }
    }

    public AtomicFileWriter(DocumentType documentType, File targetFile) {
        this.fileType = documentType;
        this.targetFile = targetFile;
    }

    /**
     * A missing or empty temp file is rejected before the target is touched, so a failed write
     * leaves the old document in place.
     */
    public final void commit() throws IOException {
        if (!tempFile.exists() || tempFile.length() <= 0) {
            throw new IOException("File is empty");
        }

        if (targetFile.exists()) {
            backupFile(fileType, targetFile);
        }

        moveFile(tempFile, targetFile);

        // The temp file is only still present when moveFile fell back to copying instead of
        // renaming.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }

        int count = tempFiles.size();
        for (int i = 0; i < count; i++) {
            File f = tempFiles.get(i);
            if (f != null && f.exists()) {
                f.delete();
            }
        }
    }

    public final void discard() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }

        int count = tempFiles.size();
        for (int i = 0; i < count; i++) {
            File f = tempFiles.get(i);
            if (f != null && f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * File.createTempFile throws IllegalArgumentException when the target's name, used as the
     * prefix, is shorter than three characters.
     */
    public final File createTempFile() throws IOException {
        String appDir = AppEnvironment.getAppDir(targetFile.getPath());
        File path = new File(appDir, fileType.dirName);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                throw new IOException("mkdir failed");
            }
        }
        tempFile = File.createTempFile(targetFile.getName(), ".tmp", path);
        tempFile.deleteOnExit();

        return tempFile;
    }

    public static void backupFile(DocumentType fileType, File file) throws IOException {
        if (file.exists()) {
            String appTmpDir = AppEnvironment.getAppTempDir(file.getPath());
            File path = new File(appTmpDir, fileType.dirName);
            // Hashing the parent path gives each source folder its own backup folder and its own
            // numbering.
            String parentDirName = md5(file.getParent());
            path = new File(path, parentDirName);

            if (!path.exists()) {
                if (!path.mkdirs()) {
                    throw new IOException("mkdir failed");
                }
            }

            String fileName = file.getName();
            File[] backupFiles = path.listFiles(new BackupFileFilter(fileName));
            // Numeric order keeps doc.10 after doc.9, so the last entry holds the highest index.
            Arrays.sort(backupFiles, new BackupIndexComparator(fileName));
            int mostRecentIndex = 0;
            if (backupFiles.length > 0) {
                // For backups doc.0 to doc.3, the text after the dot of the last one is 3, so the
                // next index is 4.
                String indexStr = backupFiles[backupFiles.length - 1].getName().substring(fileName.length() + 1);
                mostRecentIndex = (Integer.valueOf(indexStr)) + 1;
            }

            int index = mostRecentIndex;
            File targetFile = null;
            // Skips any name that already exists, so the move never overwrites a backup.
            do {
                String newFileName = fileName + "." + Integer.toString(index);
                targetFile = new File(path, newFileName);
                index++;
            } while (targetFile != null && targetFile.exists());
            moveFile(file, targetFile);

            int numberOfBackupsToKeep = 5;
            // The list predates the move, so deleting its oldest length - 4 entries leaves four
            // old backups plus the new one: with 7 old backups indices 0 to 2 go, and with 4 or
            // fewer none do.
            for (int i = 0; i < backupFiles.length - numberOfBackupsToKeep + 1; i++) {
                backupFiles[i].delete();
                backupFiles[i] = null;
            }
        }
    }

    /**
     * A rename that returns false or throws a RuntimeException falls through to a copy, which
     * leaves the source in place.
     */
    public static void moveFile(File src, File dst) throws IOException {
        if (!src.exists()) {
            throw new IOException("source file not exists");
        }

        if (dst.exists()) {
            if (!dst.delete()) {
                throw new IOException("failed to delete destination file");
            }
        }

        try {
            if (src.renameTo(dst)) {
                return;
            }
        } catch (RuntimeException e) {
        }

        copyFile(src, dst);
    }

    /**
     * Returns the digest of the UTF-8 bytes as 32 lowercase hex characters, or null when MD5 or
     * UTF-8 is unavailable.
     */
    public static String md5(String s) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        // reset
        m.reset();

        // Use UTF-8 to encode to bytes.
        try {
            m.update(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        byte[] digest = m.digest();
        if (digest != null && digest.length == 16) {
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending; a byte 0x0A gives
                // "a", which is padded below to "0a".
                String hex = Integer.toHexString(0xFF & digest[i]);
                if (hex.length() == 1) {
                    md5StrBuff.append('0');
                }
                md5StrBuff.append(hex);
            }
            return md5StrBuff.toString();
        } else {
            return null;
        }
    }

    /**
     * Copies in one channel transfer, creating or truncating the destination; errors from close
     * are ignored, so only open and transfer failures reach the caller.
     */
    public static void copyFile(File srFile, File dtFile) throws IOException {
        if (!srFile.exists()) {
            throw new IOException("source file not exists");
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(srFile);
            FileChannel in = inputStream.getChannel();
            outputStream = new FileOutputStream(dtFile);
            FileChannel out = outputStream.getChannel();

            in.transferTo(0, in.size(), out);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    static final class BackupFileFilter implements FileFilter {
        final String prefix;

        public BackupFileFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public final boolean accept(File pathname) {
            String fileName = pathname.getName();
            // Requiring prefix plus two characters forces at least one digit after the dot:
            // "doc.12" passes, while "doc." and "doc.x1" fail.
            if (fileName.length() < prefix.length() + 2) {
                return false;
            }
            if (!fileName.startsWith(prefix)) {
                return false;
            }
            if (fileName.charAt(prefix.length()) != '.') {
                return false;
            }

            for (int i = prefix.length() + 1, count = fileName.length(); i < count; i++) {
                if (!Character.isDigit(fileName.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    static final class BackupIndexComparator implements Comparator {
        final String prefix;

        public BackupIndexComparator(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public final int compare(Object lhs, Object rhs) {
            File f1 = (File) lhs;
            File f2 = (File) rhs;

            // Relies on BackupFileFilter having passed only names made of prefix, dot and digits.
            String s1 = f1.getName().substring(prefix.length() + 1);
            String s2 = f2.getName().substring(prefix.length() + 1);

            int i1 = Integer.valueOf(s1);
            int i2 = Integer.valueOf(s2);

            return i1 - i2;
        }
    }

}
