/*
 * Response wrapper whose single array is bound to the "apps" JSON key and returned by getApps.
 */
package unnamed;

public class AppListResponse {

    @JsonField(value = "apps")
    AppInfoWithIcons[] apps;

    public AppListResponse() {

    }

    public AppListResponse(AppInfoWithIcons[] apps) {
        this.apps = apps;
    }

    public final AppInfoWithIcons[] getApps() {
        return apps;
    }
}
