package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One job for CloudService: its type (1 connect, 2 login, 3 logout, 4 list a folder, 5 make a
 * folder, 6 upload, 7 download, 8 copy, 9 rename, 10 delete), its parameters and options, and,
 * once finished, its result code (1 OK, 2 error), message and result. RequestFactory makes them.
 */
public final class CloudRequest {
    public static final class Job {
        private final int type;

        Job(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static final class Params {
        String token;
        String folderPath;
        String localPath;
        String remotePath;
        String targetPath;
        byte[] data;

        public String getToken() {
            return token;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getRemotePath() {
            return remotePath;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public byte[] getData() {
            return data;
        }
    }

    /** The signed-in account, filled by a login. */
    public static final class LoginResult {
        public String userName;
    }

    public static final class Result {
        private final List<CloudItem> items = new ArrayList<CloudItem>();
        private final LoginResult loginResult = new LoginResult();
        /** The downloaded bytes when a download has no local path. */
        public byte[] data;

        public List<CloudItem> getItems() {
            return items;
        }

        public LoginResult getLoginResult() {
            return loginResult;
        }
    }

    /** How an upload writes: whether it replaces a file of the same name, and the size of each block it sends. */
    public static final class UploadOption {
        public final boolean overwrite;
        public final int blockSize;

        UploadOption(boolean overwrite, int blockSize) {
            this.overwrite = overwrite;
            this.blockSize = blockSize;
        }
    }

    private final Job job;
    private final Params params = new Params();
    private final Result result = new Result();
    private CloudService.TransferType transferType = CloudService.TransferType.SYNCHRONOUSTYPE;
    private int resultCode;
    private String message = "";
    private int retryCount = 3;
    private boolean overwrite;
    private boolean copyMode = true;
    private int blockSize = 8192;
    private long maxSize = -1;
    private long startPosition;
    private String contentType = "application/octet-stream";

    CloudRequest(int type) {
        this.job = new Job(type);
    }

    public Job getJob() {
        return job;
    }

    public Params getParams() {
        return params;
    }

    public Result getResult() {
        return result;
    }

    public void setTransferType(CloudService.TransferType transferType) {
        this.transferType = transferType;
    }

    public CloudService.TransferType getTransferType() {
        return transferType;
    }

    public void finish(int resultCode) {
        this.resultCode = resultCode;
    }

    /** 0 while the job has not finished. */
    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message != null ? message : "";
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean getOverwriteMode() {
        return overwrite;
    }

    /** true copies a file, false moves it. */
    public boolean getCopyMode() {
        return copyMode;
    }

    public void setCopyMode(boolean copyMode) {
        this.copyMode = copyMode;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public UploadOption getUploadOption() {
        return new UploadOption(overwrite, blockSize);
    }

    /** The most bytes a download may take; a larger file fails. -1 takes any size. */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public long getStartPosition() {
        return startPosition;
    }

    /** The last byte a download may reach, from the size limit; -1 when there is none. */
    public long getEndPosition() {
        return maxSize > 0 ? startPosition + maxSize - 1 : -1;
    }

    /** 1 writes the download to its local path, 0 keeps it in the result. */
    public int getDownloadMode() {
        return params.localPath != null && params.localPath.length() > 0 ? 1 : 0;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
