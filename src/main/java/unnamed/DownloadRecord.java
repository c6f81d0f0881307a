/*
 * Holds the time, id and type of a downloaded file; only id is readable from outside.
 */
package unnamed;

import java.util.Date;

/**
 *
 * 文件名：DownloadRecord
 *
 * 描述：保存下载文件纪录
 */
public final class DownloadRecord {
    public String id;
    private Date datetime;
    private String type;

    public DownloadRecord(Date datetime, String id, String type) {
        this.datetime = datetime;
        this.id = id;
        this.type = type;
    }

}
