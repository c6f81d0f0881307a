/*
 * Holds a thumbnail's modification time and file id, and converts them to and from a four-line
 * text: a header line, a "1" line, the time, and the file id, or a single space when it is null.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 缩略图缓存的配置信息
 */
public final class ThumbnailConfigItem {
    public long modifiedTime;
    public String fileId;

    public ThumbnailConfigItem(long modifiedTime, String fileId) {
        this.modifiedTime = modifiedTime;
        this.fileId = fileId;
    }

    public static ThumbnailConfigItem parse(String content) {
        ThumbnailConfigItem item = null;
        // Without a limit, trailing empty strings are dropped; with fewer than four lines left,
        // item stays null.
        String[] lines = content.split("\n");
        try {
            if (lines.length >= 4) {
                String fileId = !TextUtils.isEmpty(lines[3].trim()) ? lines[3] : null;
                // A time line that is not a plain long makes parseLong throw, which also gives
                // null; a blank fileId line reads back as null.
                item = new ThumbnailConfigItem(Long.parseLong(lines[2]), fileId);
            }
        } catch (Exception ex) {
            SdkLogger.debug("ULConfigItem.parse() : parse content fail : %s", content);
            return null;
        }
        return item;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("storage.example.t.cache\n1");

        String fileId = this.fileId;
        if (fileId == null) {
            fileId = " ";
        }

        sb.append("\n").append(modifiedTime);
        sb.append("\n").append(fileId);
        return sb.toString();
    }
}
