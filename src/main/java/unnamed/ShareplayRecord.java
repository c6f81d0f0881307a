/*
 * Holds a document path with the times share mode was entered and left; ShareplayStore saves it as
 * JSON keyed by the path.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareplayRecord {
    /**
     * 文档路径
     */
    @Expose
    @SerializedName("filePath")
    private String filePath;

    /**
     * 进入分享模式的时间
     */
    @Expose
    @SerializedName("startShareplayTime")
    private long startShareplayTime;

    /**
     * 退出分享模式的时间
     */
    @Expose
    @SerializedName("exitShareplayTime")
    private long exitShareplayTime;

    public final long getExitShareplayTime() {
        return exitShareplayTime;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setStartShareplayTime(long startShareplayTime) {
        this.startShareplayTime = startShareplayTime;
    }

    public final void setExitShareplayTime(long exitShareplayTime) {
        this.exitShareplayTime = exitShareplayTime;
    }

    /**
     * The path doubles as the preferences key in ShareplayStore.save, so set it before saving.
     */
    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
