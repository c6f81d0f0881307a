/*
 * Fetches the banner list and single banner images from the server at the base URL given to the
 * constructor. It builds URLs through UrlApiClient and sends requests through HttpClientBase.
 */
package unnamed;

import java.io.IOException;

public final class BannerApi extends UrlApiClient {
    public BannerApi(String str, boolean z) {
        super(str, z);
    }

    /**
     * POSTs the request as JSON to /banners/banners and parses the reply into a
     * BannerListResponse; request errors propagate as IOException.
     */
    public final BannerListResponse fetchBanners(AppBannerRequest appBannerRequest) throws IOException {
        GenericUrl buildRequest = buildRequest("/banners/banners");
        JsonContent createJsonContent = createJsonContent(appBannerRequest);
        HttpRequest executeRequest = executeRequest(buildRequest, createJsonContent);
        return executeRequest.execute().parseAs(BannerListResponse.class);
    }

    public final byte[] downloadBannerImage(String str) throws IOException {
        // str is appended as-is after /banners/image/, and the whole response body comes back as
        // bytes.
        GenericUrl buildRequest = buildRequest("/banners/image/" + str);
        return downloadBytes(buildRequest);
    }
}
