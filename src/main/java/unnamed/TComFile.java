package unnamed;

import org.json.JSONObject;

/**
 * A file or folder as the MyTCom API describes it in JSON. Every value is kept as the text the
 * server sent (MyTComFileData parses the times and the size); a missing value is null.
 */
public final class TComFile {
    /** "folder" or "file". */
    public String type;
    public String fileId;
    public String folderId;
    public String name;
    public String path;
    public String size;
    public String modifyTime;
    public String createTime;

    public TComFile() {
    }

    public TComFile(JSONObject json) {
        type = text(json, "type");
        fileId = text(json, "file_id");
        folderId = text(json, "folder_id");
        name = text(json, "name");
        path = text(json, "path");
        size = text(json, "size");
        modifyTime = text(json, "modify_time");
        createTime = text(json, "create_time");
    }

    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
