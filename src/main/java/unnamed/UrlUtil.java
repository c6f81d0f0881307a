package unnamed;

/**
 * Builds the update server's address. The configured address ends where the build's parameter
 * goes (as in ".../check1041"), so a parameter is appended as it is.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    public static String appendParam(final String url, final String param) {
        if (url == null) {
            return param;
        }
        return param == null ? url : url + param;
    }
}
