/*
 * Plain holder for one queue row as DownloadTable reads it back; status 0 marks a pending entry.
 */
package unnamed;

import java.util.Date;

/**
 *
 * 文件名：DownloadEntry
 *
 * 描述：下载队列中的某一文件项
 */
public final class DownloadEntry {
    public String id;
    public Date datetime;
    public int status;
    public int priority;
    public String type;

    public DownloadEntry() {}

    public DownloadEntry(String id, Date datetime, int status, int priority, String type) {
        this.id = id;
        this.datetime = datetime;
        this.status = status;
        this.priority = priority;
        this.type = type;
    }
}
