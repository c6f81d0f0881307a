// Stand-in for the Google sign-in that DriveClient's service would need: authorization is granted
// at once on this machine. The authorization page is a local page that sends the browser on to
// the redirect address with a fresh code; the code is traded once for a token pair.
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DriveAuthHelper {
    /** Where the authorization page sends the code; the sign-in view watches for it. */
    public static final String REDIRECT_URI = "http://localhost:38677";

    private static final SecureRandom random = new SecureRandom();
    private static final Set<String> pendingCodes = new HashSet<String>();

    private final String appKey;
    private String accessToken;
    private String refreshToken;

    public DriveAuthHelper(Context context) {
        this.appKey = context.getPackageName();
    }

    public final String getAuthUrl() {
        String code = hex(randomBytes());
        synchronized (pendingCodes) {
            pendingCodes.add(code);
        }
        String target = REDIRECT_URI + "?code=" + code;
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head>"
                + "<body><a href=\"" + target + "\">Continue</a></body></html>";
        return "data:text/html," + Uri.encode(page);
    }

    /** Trades a code from the authorization page for a token pair; a code works once. */
    public final boolean exchangeCode(String code) {
        synchronized (pendingCodes) {
            if (code == null || !pendingCodes.remove(code)) {
                return false;
            }
        }
        accessToken = sign(appKey, hex(randomBytes()));
        refreshToken = hex(randomBytes());
        return true;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    /** An access token: the token's own part, a dot and its signature with the application's key. */
    static String sign(String key, String token) {
        String part = token.indexOf('.') < 0 ? token : token.substring(0, token.indexOf('.'));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return part + "." + hex(mac.doFinal(part.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    private static byte[] randomBytes() {
        byte[] data = new byte[16];
        random.nextBytes(data);
        return data;
    }
}
