/*
 * One upload-queue row, linked to its sync record by filePathMd5.
 */
package unnamed;

public final class UploadItem {
    public String filePathMd5 = "";
    /**
     * 0 means a plain upload, and any other value makes the upload check the remote copy for
     * conflicts first.
     */
    public int uploadType;
    /**
     * Lowered by one on each failed upload and set to 4 after a failed provider open, and a task
     * polled at 0 is dropped.
     */
    public int priority;             
    public int pause;              
    public int status;  // 1: task is running, 0: task idle or failed
    public long createTime;

    public UploadItem() {
    }

    /**
     * pause 1 matches the column default.
     */
    public UploadItem(String filePathMd5, int uploadType, int priority, int status) {
        this.filePathMd5 = filePathMd5; 
        this.uploadType = uploadType;
        this.priority = priority;
        this.status = status; 
        this.pause = 1;
    }

    public UploadItem(String filePathMd5, int uploadType, int priority, int status, int pause) {
        this.filePathMd5 = filePathMd5; 
        this.uploadType = uploadType;
        this.priority = priority;
        this.status = status; 
        this.pause = pause;
    }

    @Override
    public final String toString() {
        return "UploadItem ["
                + "filePathMd5=" + filePathMd5 + ", "
                + "uploadType=" + uploadType + ", "
                + "priority=" + priority + ", "
                + "pause=" + pause + ", "
                + "status=" + status + ", "
                + "createTime=" + createTime + "]";
    }
}
