/*
 * Each operation goes through run, which counts a request as done only when the service returns
 * result code 1, or through send, which turns a failure into an IOException and reports it to the
 * listener. Upload and update end with a listing of the parent folder to build the record they
 * return.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A SmartBiz account opened with its stored credentials, without its screens (see
 * StorageFactory.getFileSource). Remote files are named by their paths on the server; each call
 * waits for the service's answer.
 */
public final class SmartBizSource implements CloudFileSource {
    private final Account account;
    private final CloudService service;

    public SmartBizSource(Account account, Context context) {
        this.account = account;
        this.service = new CloudService(context, CloudConfig.getInstance());
    }

    /** Connects and signs in with the account's name and password, as the login screen does. */
    public boolean login() {
        // The && skips the sign-in request when connecting fails, and either failure comes back as
        // false, not as an exception.
        return run(RequestFactory.createConnectRequest())
                && run(RequestFactory.createLoginRequest(account.getUserName() + ":" + account.getSecret()));
    }

    public SyncRecord upload(File file, String parent, ProgressListener listener) throws Exception {
        // A missing trailing slash is added, so parent "/docs" or "/docs/" with file "a.txt" both
        // give "/docs/a.txt".
        String remote = (parent.endsWith("/") ? parent : parent + "/") + file.getName();
        send(RequestFactory.createUploadRequest(file.getPath(), remote, null), listener, file.length());
        return getFileInfo(remote);
    }

    public String download(String remote, String saveAs, ProgressListener listener) throws Exception {
        send(RequestFactory.createDownloadRequest(saveAs, remote), listener, -1);
        return saveAs;
    }

    public SyncRecord update(File file, String remote, ProgressListener listener) throws Exception {
        CloudItem item = new CloudItem();
        item.setPath(remote);
        send(RequestFactory.createUpdateRequest(item, file.getPath()), listener, file.length());
        return getFileInfo(remote);
    }

    public SyncRecord getFileInfo(String remote) throws Exception {
        String parent = parentOf(remote);
        CloudRequest request = RequestFactory.createListFolderRequest(parent);
        send(request, null, -1);
        String name = remote.substring(remote.lastIndexOf('/') + 1);
        for (CloudItem item : request.getResult().getItems()) {
            // A match on the bare name is enough, so "/docs/a.txt" also matches any item named
            // "a.txt" in the listing of "/docs".
            if (remote.equals(item.getPath()) || name.equals(item.getName())) {
                GroupCloudFile file = new GroupCloudFile(item, parent);
                return new SyncRecord(remote, parent, 0, file.getModifiedDate().getTime());
            }
        }
        throw new FileNotFoundException(remote);
    }

    /** The folder's record; listing it proves that it is there. */
    public SyncRecord getFolderInfo(String remote) throws Exception {
        // A failed listing throws from send, so a record comes back only for a folder the service
        // could list.
        send(RequestFactory.createListFolderRequest(remote), null, -1);
        return new SyncRecord(remote, parentOf(remote), 0, 0L);
    }

    public boolean rename(String remote, String name) throws Exception {
        CloudRequest request = new CloudRequest(9);
        request.getParams().remotePath = remote;
        String parent = parentOf(remote);
        // The new name stays in the same folder: "/docs/a.txt" renamed to "b.txt" targets
        // "/docs/b.txt", and "/a.txt" targets "/b.txt" because its parent is "/".
        request.getParams().targetPath = (parent.endsWith("/") ? parent : parent + "/") + name;
        return run(request);
    }

    private boolean run(CloudRequest request) {
        try {
            service.handleRequest(request);
        } catch (CloudException e) {
            // Only CloudException becomes false; any other exception from the service reaches the
            // caller.
            return false;
        }
        return request.getResultCode() == 1;
    }

    /** Runs request; a request that fails throws with the service's message. */
    private void send(CloudRequest request, ProgressListener listener, long bytes) throws IOException {
        if (listener != null) {
            listener.onStart();
        }
        // On failure the listener gets onError with the result code and no onFinish, then the
        // IOException carries the request's message.
        if (!run(request)) {
            if (listener != null) {
                listener.onError(request.getResultCode());
            }
            throw new IOException(request.getMessage());
        }
        if (listener != null) {
            // Progress is reported once, after success, with the whole byte count; a negative
            // count skips it but still finishes.
            if (bytes >= 0) {
                listener.onProgress(bytes);
            }
            listener.onFinish();
        }
    }

    private static String parentOf(String path) {
        // "/docs/a.txt" gives "/docs"; "/a.txt" (slash at 0) and "a.txt" (no slash) both give "/".
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }
}
