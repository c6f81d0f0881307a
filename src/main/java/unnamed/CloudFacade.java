/*
 * A facade that turns connect, login, folder listing, download and logout into CloudRequests from
 * RequestFactory and runs them on one CloudService. Most calls run synchronously through
 * handleRequest on the caller's thread and then read the request's result code, where 1 means OK.
 * Download instead goes through submitRequest on a worker thread and reports through the service's
 * static listener. The service keeps its connection and login status between calls, so login must
 * succeed before listFiles gets results.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.storage.common.StorageExceptions;

import java.util.ArrayList;
import java.util.List;

public final class CloudFacade {

    /**
     * There is one service per facade, and its status field carries the connected or logged-in
     * state from one call to the next.
     */
    private CloudService service;

    public CloudFacade(Context context) {
        // Every facade builds its service from the shared CloudConfig instance.
        CloudConfig config = CloudConfig.getInstance();

        this.service = new CloudService(context, config);
    }

    /**
     * Returns null unless the listing finishes with code 1, a CloudException included, so callers
     * must handle null. Each item becomes a GroupCloudFile whose parent path is dir's path.
     */
    public final List<GroupCloudFile> listFiles(GroupCloudFile dir) {
        CloudRequest request = RequestFactory.createListFolderRequest(dir.getPath());

        try {
            this.service.handleRequest(request);
        } catch (CloudException e) {
            String s = e.getMessage() + "\n" + request.getMessage();
        }

        List<GroupCloudFile> files = null;
        if (request.getResultCode() == 1) { // OK

            List<CloudItem> items = request.getResult().getItems();

            files = new ArrayList<GroupCloudFile>(items.size());

            // Items keep the order the service returned, and each is tagged with the listed
            // folder's path as its parent.
            for (int i = 0; i < items.size(); i++) {
                files.add(new GroupCloudFile(items.get(i), dir.getPath()));
            }
        }

        return files;
    }

    /**
     * Connects first, then logs in with the token, and returns CipherUtil.encode applied to the
     * token. A thrown error or a result code other than 1 in the connect step becomes a
     * ConnectionException. Either failure in the login step becomes a LoginException carrying the
     * token.
     */
    public final String login(final String accessToken)
            throws StorageExceptions.ConnectionException, StorageExceptions.LoginException {
        // 连接
        CloudRequest request = RequestFactory.createConnectRequest();

        try {
            this.service.handleRequest(request);
        } catch (CloudException e) {
            String s = e.getMessage() + "\n" + request.getMessage();
            throw new StorageExceptions.ConnectionException(e.getMessage());
        }

        // The connect step also reports OK without contacting the server when the service is
        // already connected, logged in, busy or failed at login.
        if (request.getResultCode() != 1) { // OK
            String s = "connecting fail!" + request.getResultCode() + "\n" + request.getMessage();

            // The code and message are joined with no separator, so code 2 with message "timeout"
            // gives "2timeout".
            throw new StorageExceptions.ConnectionException(request.getResultCode() + request.getMessage());
        }

        // 登录
        request = RequestFactory.createLoginRequest(accessToken);

        try {
            this.service.handleRequest(request);
        } catch (CloudException e) {
            String s = e.getMessage() + "\n" + request.getMessage();

            throw new StorageExceptions.LoginException(accessToken, null);
        }

        if (request.getResultCode() != 1) { // OK
            String s = "login fail!" + request.getResultCode() + "\n" + request.getMessage();

            throw new StorageExceptions.LoginException(accessToken, null);
        }

        // 返回一个计算后的值
        return CipherUtil.encode(accessToken,
                "ENCODE_KEY_PLACEHOLDER");
    }

    /** The account's name and password make the service's login token, "name:password". */
    public final String login(String account, String password)
            throws StorageExceptions.ConnectionException, StorageExceptions.LoginException {
        // For example, "user" and "secret" become the token "user:secret".
        return login(account + ":" + password);
    }

    /** Runs the download on the service's worker thread; listener hears the progress and the end. */
    public final void download(String remotePath, String localPath, CloudService.ProgressListener listener)
            throws CloudException {
        // The listener is static in CloudService, so it replaces the listener of any earlier
        // download on any facade.
        CloudService.setListener(listener);
        this.service.submitRequest(CloudService.TransferType.ASYNCHRONOUSTYPE,
                RequestFactory.createDownloadRequest(localPath, remotePath));
    }

    /**
     * Errors are ignored. The service sets its status back to CONNECTED before the client logout
     * runs, so later listings are refused until the next login.
     */
    public final void logout() {
        CloudRequest request = RequestFactory.createLogoutRequest();

        try {
            service.handleRequest(request);
        } catch (CloudException e) {
            String s = e.getMessage() + "\n" + request.getMessage();
        }
    }
}
