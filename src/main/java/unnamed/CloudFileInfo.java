/*
 * Immutable description of one cloud file or folder, built from the server's JSON objects.
 * fromJsonArray converts each array element through fromJson in order, and fromJson maps the short
 * JSON keys onto the fields. isFolder works out the kind of entry from the type string.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are serialized through SerializableModel, so the serialVersionUID must stay fixed for
 * stored instances to deserialize.
 */
public final class CloudFileInfo extends SerializableModel {
    private static final long serialVersionUID = -6236844660408821891L;

    public final String nickname;
    public final String sha;
    public final String fileId;
    public final long createTime;
    public final long modifyTime;
    public final String parentId;
    public final long size;
    public final long version;
    public final String userid;
    public final String fileType;
    public final String fileName;
    public final String groupId;
    public final String storageId;
    public final long remarkCount;
    public final String thumbnail;

    /**
     * The parameters come in a different order from the field declarations, and fromJson passes
     * its values by position, so both lists must be kept in step when a field is added.
     */
    public CloudFileInfo(final String sha, final long createTime, final String parentId,
                         final long size, final long version, final String userid,
                         final String fileType, final String fileName, final long modifyTime,
                         final String groupId, final String fileId, final String nickname,
                         final String storageId, final long remarkCount, final String thumbnail) {
        this.sha = sha;
        this.createTime = createTime;
        this.parentId = parentId;
        this.size = size;
        this.version = version;
        this.userid = userid;
        this.fileType = fileType;
        this.fileName = fileName;
        this.modifyTime = modifyTime;
        this.groupId = groupId;
        this.fileId = fileId;
        this.nickname = nickname;
        this.storageId = storageId;
        this.remarkCount = remarkCount;
        this.thumbnail = thumbnail;
    }

    /**
     * Preallocates to the array length and keeps element order. Any element that is not an object,
     * or that lacks a required key, aborts the whole conversion with JSONException, so no partial
     * list is returned.
     */
    public static ArrayList<CloudFileInfo> fromJsonArray(final JSONArray array) throws JSONException {
        final ArrayList<CloudFileInfo> fileInfos = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            fileInfos.add(fromJson(array.getJSONObject(i)));
        }
        return fileInfos;
    }

    /**
     * The first eleven keys are read with getString or getLong and throw JSONException when
     * absent. Nickname, storage id, remark count and thumbnail are optional and fall back to "" or
     * 0; for example, an object without "thumbnail" yields thumbnail equal to "".
     */
    public static CloudFileInfo fromJson(final JSONObject data) throws JSONException {
        return new CloudFileInfo(
                data.getString("fsha"),
                data.getLong("ctime"),
                data.getString("parent"),
                data.getLong("fsize"),
                data.getLong("fver"),
                data.getString("userid"),
                data.getString("ftype"),
                data.getString("fname"),
                data.getLong("mtime"),
                data.getString("groupid"),
                data.getString("fileid"),
                data.optString("user_nickname"),
                data.optString("storid"),
                data.optLong("remarkcount"),
                data.optString("thumbnail"));
    }

    /**
     * The comparison ignores case, so "Folder" and "FOLDER" also count, and a null fileType yields
     * false rather than throwing.
     */
    public final boolean isFolder() {
        return "folder".equalsIgnoreCase(fileType);
    }
}
