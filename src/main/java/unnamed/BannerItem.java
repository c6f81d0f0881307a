/*
 * One banner entry as stored in banner.json and returned by the server, mapped by Gson through the
 * SerializedName keys. BannerFileCache reads imagePath as a local cache file path.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BannerItem {
    @Expose
    @SerializedName("id")
    public String id = "";
    @Expose
    @SerializedName("imgPath")
    public String imagePath = "";
    @Expose
    @SerializedName("packageName")
    public String packageName = "";
    @Expose
    @SerializedName("wpsServerUrl")
    public String wpsServerUrl = "";

    /**
     * Only the id is set; the other fields keep their empty-string defaults.
     */
    public BannerItem(String str) {
        this.id = str;
    }

    public BannerItem(String str, String str2, String str3, String str4) {
        this.id = str;
        this.imagePath = str2;
        this.packageName = str3;
        this.wpsServerUrl = str4;
    }

    /**
     * wpsServerUrl is left out of the text.
     */
    @Override
    public final String toString() {
        return "id: " + this.id + " imgPath: " + this.imagePath + " packageName " + this.packageName;
    }
}
