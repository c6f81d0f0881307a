/*
 * Fetches the office-tool app list and app images from the configured server, following the same
 * pattern as BannerApi but with /apps paths.
 */
package unnamed;

import java.io.IOException;

public final class OfficeToolApi extends UrlApiClient {
    public OfficeToolApi(String str, boolean z) {
        super(str, z);
    }

    /**
     * POSTs the AppQuery as JSON to /apps/apps and parses the reply as an AppListResponse; request
     * errors propagate as IOException.
     */
    public final AppListResponse fetchApps(AppQuery appQuery) throws IOException {
        GenericUrl buildRequest = buildRequest("/apps/apps");
        JsonContent createJsonContent = createJsonContent(appQuery);
        HttpRequest executeRequest = executeRequest(buildRequest, createJsonContent);
        return executeRequest.execute().parseAs(AppListResponse.class);
    }

    /**
     * str is appended as-is after /apps/image/, and the whole body comes back as bytes.
     */
    public final byte[] downloadImage(String str) throws IOException {
        GenericUrl buildRequest = buildRequest("/apps/image/" + str);
        return downloadBytes(buildRequest);
    }
}
