package unnamed;

/** Makes the CloudRequest of each job type, with the parameters that job reads. */
public final class RequestFactory {
    private RequestFactory() {
    }

    public static CloudRequest createConnectRequest() {
        return new CloudRequest(1);
    }

    public static CloudRequest createLoginRequest(String token) {
        CloudRequest request = new CloudRequest(2);
        request.getParams().token = token;
        return request;
    }

    public static CloudRequest createLogoutRequest() {
        return new CloudRequest(3);
    }

    public static CloudRequest createListFolderRequest(String folderPath) {
        CloudRequest request = new CloudRequest(4);
        request.getParams().folderPath = folderPath;
        return request;
    }

    /** Uploads the local file when there is one, otherwise the bytes. */
    public static CloudRequest createUploadRequest(String localPath, String remotePath, byte[] data) {
        CloudRequest request = new CloudRequest(6);
        request.getParams().localPath = localPath;
        request.getParams().remotePath = remotePath;
        request.getParams().data = data;
        return request;
    }

    /** Writes the local file over the item's own path. */
    public static CloudRequest createUpdateRequest(CloudItem item, String localPath) {
        CloudRequest request = createUploadRequest(localPath, item.getPath(), null);
        request.setOverwrite(true);
        return request;
    }

    public static CloudRequest createDownloadRequest(String localPath, String remotePath) {
        CloudRequest request = new CloudRequest(7);
        request.getParams().localPath = localPath;
        request.getParams().remotePath = remotePath;
        return request;
    }
}
