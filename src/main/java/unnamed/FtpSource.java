/*
 * Signs in to an FTP account and maps the file source's upload, download, update, lookup and
 * rename calls onto FtpClient, naming remote files by their server paths. openClient does connect,
 * login, the UTF-8 request and binary type, in that order; connect keeps the resulting client,
 * which every other method uses, so connect must succeed first. File and folder records come from
 * a fresh listing of the parent folder. The progress adapter turns the client's per-block counts
 * into running totals.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * An FTP account opened with its stored credentials, without its screens (see
 * StorageFactory.getFileSource). Remote files are named by their paths on the server.
 */
public final class FtpSource implements CloudFileSource {
    private FtpClient client;

    /** Signs in to the server at url ("ftp://" or not) and port; binary transfers, UTF-8 names. */
    public static FtpClient openClient(String url, int port, String user, String password) throws IOException {
        String host = url.trim().replaceFirst("(?i)^ftps?://", "");
        // Only one trailing slash is removed.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        FtpClient ftp = new FtpClient();
        // Ten seconds, used for the connect, reply and data waits alike.
        ftp.setTimeout(10000L);
        ftp.connect(host, port);
        ftp.login(user, password);
        // Comes after login; setCharset swallows a refused or failed OPTS request, so this line
        // never fails the sign-in.
        ftp.setCharset("utf8");
        ftp.setType(FtpClient.TYPE_BINARY);
        return ftp;
    }

    /**
     * Reports failure as false instead of throwing; the previous client, null if none, is then
     * kept.
     */
    public final boolean connect(String url, int port, String user, String password) {
        try {
            client = openClient(url, port, user, password);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public final SyncRecord upload(File file, String parent, ProgressListener listener) throws Exception {
        // Joins with exactly one slash: parent "/docs" and file "a.txt" give "/docs/a.txt", and
        // parent "/" gives "/a.txt".
        String remote = (parent.endsWith("/") ? parent : parent + "/") + file.getName();
        client.upload(remote, file, file.length(), progress(listener));
        // Lists the folder again so that the record carries the server's own modification time.
        return getFileInfo(remote);
    }

    public final String download(String remote, String saveAs, ProgressListener listener) throws Exception {
        client.download(remote, new File(saveAs), progress(listener));
        return saveAs;
    }

    public final SyncRecord update(File file, String remote, ProgressListener listener) throws Exception {
        client.upload(remote, file, file.length(), progress(listener));
        return getFileInfo(remote);
    }

    public final SyncRecord getFileInfo(String remote) throws Exception {
        String name = remote.substring(remote.lastIndexOf('/') + 1);
        for (FtpFileEntry entry : client.list(parentOf(remote))) {
            if (entry.name.equals(name)) {
                // The time comes from the listing, or epoch 0 when the server gave no timestamp.
                return new SyncRecord(remote, parentOf(remote), 0, entry.lastModified.getTime());
            }
        }
        // Reached when no line in the parent's listing has this name.
        throw new FtpException("not found: " + remote);
    }

    /** The folder's record; listing it proves that it is there. */
    public final SyncRecord getFolderInfo(String remote) throws Exception {
        // A refused listing throws FtpException, so a missing folder never gets a record.
        client.list(remote);
        return new SyncRecord(remote, parentOf(remote), 0, 0L);
    }

    public final boolean rename(String remote, String name) throws Exception {
        String parent = parentOf(remote);
        // Keeps the file in its folder: "/docs/a.txt" renamed to "b.txt" becomes "/docs/b.txt".
        client.rename(remote, (parent.endsWith("/") ? parent : parent + "/") + name);
        return true;
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        // "/docs/a.txt" gives "/docs"; "/a.txt" (slash at 0) and "a.txt" (no slash) both give "/".
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    /** Hands the client's block counts on to listener as bytes moved so far. */
    private static TransferListener progress(final ProgressListener listener) {
        // A null TransferListener makes FtpClient skip every callback.
        if (listener == null) {
            return null;
        }
        return new TransferListener() {
            private long moved;

            public void onStart() {
                listener.onStart();
            }

            public void onProgress(int bytes) {
                // Blocks of 8192 and then 100 bytes report 8192 and then 8292.
                moved += bytes;
                listener.onProgress(moved);
            }

            public void onError() {
                // TransferListener.onError carries no code, so -1 is passed on.
                listener.onError(-1);
            }

            public void onCancel() {
            }

            public void onFinish() {
                listener.onFinish();
            }
        };
    }
}
