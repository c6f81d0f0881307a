/*
 * Extends AppInfo with three image references, iconSmall, iconLarge and backgroundImage, each
 * exposed to Gson and keyed by JsonField like the inherited exposed fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppInfoWithIcons extends AppInfo {
    @Expose
    @SerializedName("backgroundImage")
    @JsonField("backgroundImage")
    public String backgroundImage;
    @Expose
    @SerializedName("iconLarge")
    @JsonField("iconLarge")
    public String iconLarge;
    @Expose
    @SerializedName("iconSmall")
    @JsonField("iconSmall")
    public String iconSmall;

    public AppInfoWithIcons() {
    }

    /**
     * The first twelve arguments go to AppInfo in its order, then iconSmall, iconLarge and
     * backgroundImage.
     */
    public AppInfoWithIcons(String str, String str2, String str3, long j, long j2, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13) {
        // The base fields are set first, in AppInfo's argument order, so str4 lands in displayName
        // and str7 in redirectLink.
        super(str, str2, str3, j, j2, str4, str5, str6, str7, str8, str9, str10);
        this.iconSmall = str11;
        this.iconLarge = str12;
        this.backgroundImage = str13;
    }
}
