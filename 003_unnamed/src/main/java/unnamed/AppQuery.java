package unnamed;

/**
 * Sent as the JSON body of fetchApps.
 */
public class AppQuery {
    @miu("channel")
    public String channel;
    @miu("fallback")
    boolean fallback;
    @miu("language")
    public String language;
    @miu("maxCount")
    public int maxCount;
    @miu("platform")
    public String platform;

    public AppQuery() {
    }

    /**
     * Argument order: platform, language, channel, maxCount, fallback.
     */
    public AppQuery(String str, String str2, String str3, int i, boolean z) {
        this.platform = str;
        this.language = str2;
        this.channel = str3;
        this.maxCount = i;
        this.fallback = z;
    }
}
