/*
 * Gson-mapped record of a roamed document, holding its id, name, size, dates, file id, app type
 * and flags for temp, remote, third-party and local status. Equality and hashing use recordId
 * alone, and toString prints most fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoamingRecord {

    @Expose
    @SerializedName("recordId")
    public String recordId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("size")
    public long size;
    @Expose
    @SerializedName("modifyDate")
    public long modifyDate;
    @Expose
    @SerializedName("starredTime")
    public long starredTime;
    @Expose
    @SerializedName("fileId")
    public String fileId;

    @Expose
    @SerializedName("appType")
    public String appType;

    @Expose
    @SerializedName("opversion")
    public long opVersion;

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("isTempRecord")
    public boolean isTempRecord;

    @Expose
    @SerializedName("isRemote")
    public boolean isRemote;

    @Expose
    @SerializedName("is3rd")
    public boolean is3rd;

    @Expose
    @SerializedName("operation")
    public String operation;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("fileSrc")
    public String fileSrc;

    @Expose
    @SerializedName("path")
    public String path;

    @Expose
    @SerializedName("external")
    public ExternalInfo external;

    @Expose
    @SerializedName("isLocalRecord")
    public boolean isLocalRecord;

    /**
     * A starredTime of zero or below means not starred; any positive time means starred.
     */
    public final boolean isStarred() {
        return starredTime > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        // Records with the same recordId are equal even if every other field differs; two null ids
        // are equal too.
        RoamingRecord other = (RoamingRecord) obj;
        if (recordId == null) {
            if (other.recordId != null) {
                return false;
            }
        } else if (!recordId.equals(other.recordId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null recordId hashes to 31.
        return 31 + (recordId == null ? 0 : recordId.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // opVersion is the one field left out of this text.
        builder.append("WPSRoamingRecord [recordId=").append(recordId)
                .append(", name=").append(name)
                .append(", modifyDate=").append(modifyDate)
                .append(", starredTime=").append(starredTime)
                .append(", fileId=").append(fileId)
                .append(", appType=").append(appType)
                .append(", operation=").append(operation)
                .append(", status=").append(status)
                .append(", size=").append(size)
                .append(", fileSrc=").append(fileSrc)
                .append(", thumbnail=").append(thumbnail)
                .append(", isLocalRecord=").append(isLocalRecord)
                .append(", isTempRecord=").append(isTempRecord)
                .append(", isRemote=").append(isRemote)
                .append(", is3rd=").append(is3rd)
                .append(", path=").append(path)
                .append(", external=").append(external)
                .append("]");
        return builder.toString();
    }

    /**
     * Declares no fields, so Gson fills an external object as an empty instance, and toString
     * prints its default Object text.
     */
    public static class ExternalInfo {

    }

}
