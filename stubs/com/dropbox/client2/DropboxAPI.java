// Stand-in for the Dropbox client library (not served by any registry): a small working replacement of the
// account on this machine. Account paths ("/docs/a.doc") name files and folders under the session's account
// folder (see AndroidAuthSession); listing, reading, writing, moving and deleting work on the real files.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        if (session == null) {
            throw new IllegalArgumentException("session must not be null");
        }
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    public static class Entry {
        public String path;
        /**
         * Fixed at "dropbox" in this stub; the real API reports "app_folder" for sessions whose
         * access is limited to an app folder.
         */
        public String root = "dropbox";
        public boolean isDir;
        /**
         * Never set here, because delete erases the files; the real service keeps deleted entries,
         * and metadata can return them with this flag true.
         */
        public boolean isDeleted;
        public long bytes;
        /** Last change, as "EEE, dd MMM yyyy HH:mm:ss Z" in GMT. */
        public String modified;
        public String rev;
        public String mimeType;
        /** The children of a folder listed with list = true, else null. */
        public List<Entry> contents;

        public String fileName() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public String parentPath() {
            return "/".equals(path) ? "" : path.substring(0, path.lastIndexOf('/') + 1);
        }
    }

    public static class Account {
        public final String displayName;
        public final String uid;

        Account(String displayName, String uid) {
            this.displayName = displayName;
            this.uid = uid;
        }
    }

    public static class DropboxFileInfo {
        private final Entry metadata;

        DropboxFileInfo(Entry metadata) {
            this.metadata = metadata;
        }

        public Entry getMetadata() {
            return metadata;
        }

        public long getFileSize() {
            return metadata.bytes;
        }

        public String getMimeType() {
            return metadata.mimeType;
        }
    }

    public static class DropboxInputStream extends FilterInputStream {
        private final DropboxFileInfo info;

        DropboxInputStream(InputStream in, DropboxFileInfo info) {
            super(in);
            this.info = info;
        }

        public DropboxFileInfo getFileInfo() {
            return info;
        }

        public void copyStreamToOutput(OutputStream os, ProgressListener listener) throws DropboxException {
            try {
                copy(this, os, info.getFileSize(), listener);
            } catch (IOException e) {
                throw new DropboxException(e);
            } finally {
                try {
                    close();
                } catch (IOException e) {
                    // the copy's own outcome stands
                }
            }
        }
    }

    /**
     * Metadata of a file or folder; with list, a folder's children too (at most fileLimit of them, else 406).
     * A rev other than the current one is not kept here, so it is not found.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        // The hash argument is ignored here, so an unchanged folder never raises the 304
        // not-modified error that the real API throws.
        File file = existing(path);
        Entry entry = entry(file);
        if (rev != null && !rev.equals(entry.rev)) {
            throw new DropboxServerException(DropboxServerException.NOT_FOUND, "no revision " + rev + " of " + path);
        }
        if (list && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                throw new DropboxException("can't list " + path);
            }
            // A fileLimit of zero or less means no cap in this stub, whereas the real API falls
            // back to its default limit.
            if (fileLimit > 0 && children.length > fileLimit) {
                throw new DropboxServerException(DropboxServerException.NOT_ACCEPTABLE,
                        path + " holds more than " + fileLimit + " entries");
            }
            Arrays.sort(children);
            entry.contents = new ArrayList<Entry>(children.length);
            for (File child : children) {
                entry.contents.add(entry(child));
            }
        }
        return entry;
    }

    public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener)
            throws DropboxException {
        DropboxInputStream in = getFileStream(path, rev);
        in.copyStreamToOutput(os, listener);
        return in.getFileInfo();
    }

    public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
        Entry entry = metadata(path, 0, null, false, rev);
        if (entry.isDir) {
            throw new DropboxServerException(DropboxServerException.NOT_FOUND, path + " is a folder");
        }
        try {
            return new DropboxInputStream(new FileInputStream(local(path)), new DropboxFileInfo(entry));
        } catch (IOException e) {
            throw new DropboxException(e);
        }
    }

    /**
     * Writes length bytes to path. When a file stands there already and parentRev is not its current rev, the
     * new file is kept beside it as "name (1).ext", "name (2).ext", ...
     */
    public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener)
            throws DropboxException {
        File target = local(path);
        if (target.exists() && (parentRev == null || !parentRev.equals(entry(target).rev))) {
            String name = target.getName();
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String extension = dot > 0 ? name.substring(dot) : "";
            for (int i = 1; target.exists(); i++) {
                target = new File(target.getParentFile(), base + " (" + i + ")" + extension);
            }
        }
        return write(target, is, length, listener);
    }

    public Entry putFileOverwrite(String path, InputStream is, long length, ProgressListener listener)
            throws DropboxException {
        return write(local(path), is, length, listener);
    }

    public Entry createFolder(String path) throws DropboxException {
        File folder = local(path);
        if (folder.exists()) {
            throw new DropboxServerException(DropboxServerException.FORBIDDEN, path + " already exists");
        }
        if (!folder.mkdirs()) {
            throw new DropboxException("can't create " + path);
        }
        return entry(folder);
    }

    public void delete(String path) throws DropboxException {
        File file = existing(path);
        // Removes the file or whole folder tree from disk for good; the real service keeps deleted
        // files so they can be restored.
        if (file.equals(session.getAccountFolder()) || !deleteTree(file)) {
            throw new DropboxException("can't delete " + path);
        }
    }

    public Entry move(String fromPath, String toPath) throws DropboxException {
        File from = existing(fromPath);
        File to = local(toPath);
        if (to.exists()) {
            throw new DropboxServerException(DropboxServerException.FORBIDDEN, toPath + " already exists");
        }
        to.getParentFile().mkdirs();
        if (!from.renameTo(to)) {
            throw new DropboxException("can't move " + fromPath + " to " + toPath);
        }
        return entry(to);
    }

    public Account accountInfo() throws DropboxException {
        File folder = session.getAccountFolder();
        if (!folder.isDirectory()) {
            throw new DropboxException("the account folder " + folder + " is missing");
        }
        // Name and uid are both the local user name here, with no quota or country; the real API
        // returns the account's details from the server.
        String user = System.getProperty("user.name", "local");
        return new Account(user, user);
    }

    private File local(String path) {
        if (path == null) {
            throw new IllegalArgumentException("path must not be null");
        }
        String relative = path.replaceAll("^/+|/+$", "");
        return relative.length() == 0 ? session.getAccountFolder() : new File(session.getAccountFolder(), relative);
    }

    private File existing(String path) throws DropboxServerException {
        File file = local(path);
        if (!file.exists()) {
            throw new DropboxServerException(DropboxServerException.NOT_FOUND, path + " not found");
        }
        return file;
    }

    private Entry entry(File file) {
        Entry entry = new Entry();
        String root = session.getAccountFolder().getAbsolutePath();
        String path = file.getAbsolutePath().substring(root.length()).replace(File.separatorChar, '/');
        entry.path = path.length() == 0 ? "/" : path;
        entry.isDir = file.isDirectory();
        entry.bytes = entry.isDir ? 0 : file.length();
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        entry.modified = format.format(new Date(file.lastModified()));
        // Derived from the file's time and size in this stub, not a rev assigned by the server as
        // in the real API.
        entry.rev = Long.toHexString(file.lastModified()) + Long.toHexString(entry.bytes);
        entry.mimeType = entry.isDir ? null : URLConnection.guessContentTypeFromName(file.getName());
        if (entry.mimeType == null && !entry.isDir) {
            entry.mimeType = "application/octet-stream";
        }
        return entry;
    }

    private Entry write(File target, InputStream is, long length, ProgressListener listener)
            throws DropboxException {
        target.getParentFile().mkdirs();
        try {
            OutputStream os = new FileOutputStream(target);
            try {
                if (copy(is, os, length, listener) != length) {
                    throw new IOException("the stream ended before " + length + " bytes");
                }
            } finally {
                os.close();
            }
        } catch (IOException e) {
            target.delete();
            throw new DropboxException(e);
        }
        return entry(target);
    }

    /** Copies at most limit bytes, telling listener as it goes; returns how many were copied. */
    private static long copy(InputStream in, OutputStream out, long limit, ProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        long reported = -1;
        long lastReport = 0;
        int read;
        while (done < limit && (read = in.read(buffer, 0, (int) Math.min(buffer.length, limit - done))) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (listener != null && System.currentTimeMillis() - lastReport >= listener.progressInterval()) {
                lastReport = System.currentTimeMillis();
                reported = done;
                listener.onProgress(done, limit);
            }
        }
        if (listener != null && reported != done) {
            listener.onProgress(done, limit);
        }
        return done;
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
