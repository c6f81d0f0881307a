/*
 * Implements CloudFileSource over WebApi's client, where each call looks up or sends one remote
 * file and turns the server's file data into a SyncRecord. Uploads and updates share put, which
 * tells the listener start, one progress step with the whole file length, and finish. Download
 * does the same around the client's own progress callbacks. Lookups go through info, so a missing
 * remote file comes out as FileNotFoundException instead of null.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The LiveSpace account opened with a saved session token, without its screens (see
 * StorageFactory.getFileSource). Remote files are named by their ids on KuaipanClient ("/docs/a.doc",
 * a folder ending in "/"); a file's version is the time of its last change in seconds, as the
 * storage screen counts it.
 */
public final class LiveSpaceSource implements CloudFileSource {
    /**
     * Built once from the config's OAuth application values; every remote call goes through its
     * client.
     */
    private final WebApi webApi;

    public LiveSpaceSource(LiveSpaceConfig config) {
        webApi = new WebApi(config.appKey, config.appSecret, config.redirectUrl);
    }

    /** Opens the session that token names; false when the token opens none. */
    public boolean authenticate(String token) {
        // A StorageException from verifyToken becomes false here.
        try {
            webApi.verifyToken(token);
            return true;
        } catch (StorageException e) {
            return false;
        }
    }

    public SyncRecord upload(File file, String parent, ProgressListener listener) throws Exception {
        return put(file, parent, file.getName(), listener);
    }

    public String download(String remote, String saveAs, final ProgressListener listener) throws Exception {
        // Looks the file up first, so an unknown id fails before the listener hears onStart or any
        // byte is written.
        CloudFileData data = info(remote);
        if (listener != null) {
            listener.onStart();
        }
        webApi.client.downloadById(data, new File(saveAs), new DownloadListener() {
            // Returning true lets the download go on; the count of bytes done is passed on as it
            // is, and the total is dropped.
            public boolean onProgress(int done, int total) {
                if (listener != null) {
                    listener.onProgress(done);
                }
                return true;
            }
        });
        if (listener != null) {
            listener.onFinish();
        }
        return saveAs;
    }

    public SyncRecord update(File file, String remote, ProgressListener listener) throws Exception {
        // Splits the id into folder and name: "/docs/a.doc" is uploaded as "a.doc" into "/docs/".
        return put(file, parentOf(remote), remote.substring(remote.lastIndexOf('/') + 1), listener);
    }

    public SyncRecord getFileInfo(String remote) throws Exception {
        return toRecord(info(remote));
    }

    public SyncRecord getFolderInfo(String remote) throws Exception {
        return toRecord(info(remote));
    }

    public boolean rename(String remote, String name) throws Exception {
        return webApi.client.rename(remote, name);
    }

    private SyncRecord put(File file, String folder, String name, ProgressListener listener) throws Exception {
        if (listener != null) {
            listener.onStart();
        }
        // The client reports no steps here, so the listener gets a single progress call with the
        // file's full length after the upload returns.
        CloudFileData data = webApi.client.upload(file, folder, name);
        if (listener != null) {
            listener.onProgress(file.length());
            listener.onFinish();
        }
        return toRecord(data);
    }

    private CloudFileData info(String remote) throws Exception {
        CloudFileData data = webApi.client.getFileInfo(remote);
        if (data == null) {
            throw new FileNotFoundException(remote);
        }
        return data;
    }

    private static SyncRecord toRecord(CloudFileData data) {
        // The version is in whole seconds: a change at 1700000123456 ms gives 1700000123, while
        // the exact milliseconds go in the last field. Only the first parent is kept.
        long modified = data.modifiedTime.getTime();
        return new SyncRecord(data.fileId, data.parents.get(0), (int) (modified / 1000), modified);
    }

    private static String parentOf(String fileId) {
        // A trailing slash is dropped first so that a folder yields its own parent: "/docs/sub/"
        // gives "/docs/", and "/a.doc" gives "/".
        String path = fileId.endsWith("/") ? fileId.substring(0, fileId.length() - 1) : fileId;
        return path.substring(0, path.lastIndexOf('/') + 1);
    }
}
