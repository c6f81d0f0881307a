/*
 * Maps a stored resource's description to and from JSON: id, owning record id, name, mime type,
 * modify date, uri, sha1, size and file id. Only sha1, modify date, size and file id have getters.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceMetadata {
    @Expose
    @SerializedName("modifyDate")
    long modifyDate;
    @Expose
    @SerializedName("mime")
    String mime;
    @Expose
    @SerializedName("record")
    String record;
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("fileId")
    String fileId;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("size")
    int size;
    @Expose
    @SerializedName("uri")
    String uri;
    @Expose
    @SerializedName("sha1")
    String sha1;

    public ResourceMetadata() {
    }

    /**
     * The recordId parameter fills the field serialized under key record.
     */
    public ResourceMetadata(String id, String recordId, String name, String mime, long modifyDate, String uri, String sha1, int size, String fileId) {
        this.id = id;
        this.record = recordId;
        this.name = name;
        this.mime = mime;
        this.modifyDate = modifyDate;
        this.uri = uri;
        this.sha1 = sha1;
        this.size = size;
        this.fileId = fileId;
    }

    public final String getSha1() {
        return this.sha1;
    }

    public final long getModifyDate() {
        return this.modifyDate;
    }

    public final int getSize() {
        return this.size;
    }

    public final String getFileId() {
        return this.fileId;
    }
}
