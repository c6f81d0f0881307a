/*
 * Adds base-URL joining and fixed query parameters on top of HttpClientBase for the API
 * subclasses.
 */
package unnamed;

public class UrlApiClient extends HttpClientBase {
    String baseUrl;

    public UrlApiClient(String str, boolean z) {
        super(z);
        // Removes one trailing slash, so base "x/" plus path "/apps/apps" gives "x/apps/apps".
        this.baseUrl = str.endsWith("/") ? str.substring(0, str.length() - 1) : str;
    }

    protected final GenericUrl buildRequest(String str) {
        GenericUrl genericUrl = new GenericUrl(this.baseUrl + str);
        // A new _req value is generated for each URL built, alongside platform=android.
        genericUrl.set("_req", RequestTokens.generateRequestId());
        genericUrl.set("platform", "android");
        return genericUrl;
    }
}
