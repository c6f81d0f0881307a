/*
 * Query that OfficeToolApi.fetchApps sends as its JSON POST body, each field written under the key
 * named in its JsonField annotation.
 */
package unnamed;

public class AppQuery {
    @JsonField("channel")
    public String channel;
    @JsonField("fallback")
    boolean fallback;
    @JsonField("language")
    public String language;
    @JsonField("maxCount")
    public int maxCount;
    @JsonField("platform")
    public String platform;

    public AppQuery() {
    }

    /**
     * Arguments arrive as platform, language, channel, maxCount, fallback, which is not the order
     * the fields are declared in.
     */
    public AppQuery(String str, String str2, String str3, int i, boolean z) {
        this.platform = str;
        this.language = str2;
        this.channel = str3;
        this.maxCount = i;
        this.fallback = z;
    }
}
