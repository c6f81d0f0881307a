/*
 * Extends AppInfo with smallImage and largeImage, keyed only by JsonField and without @Expose, so
 * a Gson that requires @Expose skips both.
 */
package unnamed;

public final class AppInfoWithImages extends AppInfo {
    @JsonField("largeImage")
    public String largeImage;
    @JsonField("smallImage")
    public String smallImage;

    /**
     * Both image fields stay null.
     */
    public AppInfoWithImages() {
    }

    /**
     * Twelve AppInfo arguments, then smallImage, then largeImage.
     */
    public AppInfoWithImages(String str, String str2, String str3, long j, long j2, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12) {
        super(str, str2, str3, j, j2, str4, str5, str6, str7, str8, str9, str10);
        this.smallImage = str11;
        this.largeImage = str12;
    }
}
