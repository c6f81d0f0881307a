package unnamed;

/**
 * Wraps the JSON "apps" array; the field stays null until something assigns it.
 */
public class AppListResponse {

    @JsonField(value = "apps")
    AppInfo[] apps;

    public AppListResponse() {

    }

    public AppListResponse(AppInfo[] apps) {
        this.apps = apps;
    }

    public final AppInfo[] getApps() {
        return apps;
    }
}
