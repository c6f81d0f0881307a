// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * The service's addresses. Authorization is granted at once on this machine: the authorization
 * page is a local file that sends the browser on to the redirect URI with a fresh code, which
 * AuthRequest then trades for a session.
 */
public enum LiveSdk {
    INSTANCE;

    private final SecureRandom random = new SecureRandom();
    private final Set<String> pendingCodes = new HashSet<String>();

    public Uri getRedirectUri() {
        return Uri.parse("http://localhost/onedrive/oauth20_desktop.srf");
    }

    /**
     * The authorization page: a file in the temporary folder, which the sign-in screen's browser
     * may read and to which a caller may append its query. It sends the browser on at once.
     */
    public Uri getAuthorizeUri() {
        String code = Long.toHexString(random.nextLong());
        String target = getRedirectUri().buildUpon().appendQueryParameter("code", code).build().toString();
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head>"
                + "<body><a href=\"" + target + "\">Continue</a></body></html>";
        File file = pageFile(code);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(page.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (pendingCodes) {
            pendingCodes.add(code);
        }
        return Uri.fromFile(file);
    }

    /** True once for each code the authorization page handed out; the page goes with it. */
    boolean redeem(String code) {
        synchronized (pendingCodes) {
            if (code == null || !pendingCodes.remove(code)) {
                return false;
            }
        }
        pageFile(code).delete();
        return true;
    }

    private static File pageFile(String code) {
        return new File(System.getProperty("java.io.tmpdir"), "onedrive-authorize-" + code + ".html");
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
