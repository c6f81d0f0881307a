/*
 * Request type for banner queries; both constructors defer to AppQuery, and the five-argument one
 * passes its arguments straight through.
 */
package unnamed;

public final class AppBannerRequest extends AppQuery {

    public AppBannerRequest() {

    }

    public AppBannerRequest(final String channel, final String language, final String platform,
                            int maxCount, final boolean containRoaming) {
        super(channel, language, platform, maxCount, containRoaming);
    }
}
