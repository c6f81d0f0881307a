// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

import android.net.Uri;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * The service's addresses. Authorization is granted at once on this machine: the authorization
 * page is a local page that sends the browser on to the redirect URI with a fresh code, which
 * AuthRequest then trades for a session.
 */
public enum LiveSdk {
    INSTANCE;

    private final SecureRandom random = new SecureRandom();
    private final Set<String> pendingCodes = new HashSet<String>();

    public Uri getRedirectUri() {
        return Uri.parse("http://localhost/onedrive/oauth20_desktop.srf");
    }

    public Uri getAuthorizeUri() {
        String code = Long.toHexString(random.nextLong());
        synchronized (pendingCodes) {
            pendingCodes.add(code);
        }
        String target = getRedirectUri().buildUpon().appendQueryParameter("code", code).build().toString();
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head>"
                + "<body><a href=\"" + target + "\">Continue</a></body></html>";
        return Uri.parse("data:text/html," + Uri.encode(page));
    }

    /** True once for each code the authorization page handed out. */
    boolean redeem(String code) {
        synchronized (pendingCodes) {
            return code != null && pendingCodes.remove(code);
        }
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
