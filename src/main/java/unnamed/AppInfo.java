/*
 * Plain data holder for one app entry, with twelve fields each tied to a JSON key by JsonField.
 * The fields are either filled one by one after the no-arg constructor or all at once by the
 * twelve-argument one. Subclasses add image fields and pass these twelve through super.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {
    @JsonField("createDate")
    long createDate;
    @Expose
    @SerializedName("description")
    @JsonField("description")
    public String description;
    @Expose
    @SerializedName("displayName")
    @JsonField("displayName")
    public String displayName;
    @Expose
    @SerializedName("downloadLink")
    @JsonField("downloadLink")
    String downloadLink;
    @Expose
    @SerializedName("gaTag")
    @JsonField("gaTag")
    String gaTag;
    @Expose
    @SerializedName("homePage")
    @JsonField("homePage")
    String homePage;
    @JsonField("id")
    public String id;
    @Expose
    @SerializedName("internalName")
    @JsonField("internalName")
    String internalName;
    @JsonField("packageName")
    public String packageName;
    @Expose
    @SerializedName("redirectLink")
    @JsonField("redirectLink")
    public String redirectLink;
    @JsonField("updateDate")
    long updateDate;
    @JsonField("creator")
    String creator;

    /**
     * Leaves every string null and both dates at 0.
     */
    public AppInfo() {
    }

    /**
     * Argument order differs from field order: id, creator, packageName, createDate, updateDate,
     * displayName, internalName, description, redirectLink, homePage, downloadLink, gaTag.
     */
    public AppInfo(String str, String str2, String str3, long j, long j2, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        this.id = str;
        this.creator = str2;
        this.packageName = str3;
        this.createDate = j;
        this.updateDate = j2;
        this.displayName = str4;
        this.internalName = str5;
        this.description = str6;
        this.redirectLink = str7;
        this.homePage = str8;
        this.downloadLink = str9;
        this.gaTag = str10;
    }
}
