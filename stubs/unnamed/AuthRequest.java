// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

import org.apache.http.client.HttpClient;

/** Trades an authorization code for a session; a code works once. */
public final class AuthRequest {
    private final String clientId;
    private final String code;

    public AuthRequest(HttpClient client, String clientId, String redirectUri, String code) {
        this.clientId = clientId;
        this.code = code;
    }

    public AuthResponse execute() throws AuthRequestException {
        if (clientId == null || clientId.length() == 0) {
            throw new AuthRequestException("No client id");
        }
        if (!LiveSdk.INSTANCE.redeem(code)) {
            return new AuthError("invalid_grant", "The authorization code is not valid.");
        }
        String token = LiveSdk.INSTANCE.newToken();
        return new LiveSession.Builder(ApiClient.sign(clientId, token), LiveConstants.TokenType.BEARER)
                .setAuthenticationToken(token)
                .setExpiresIn(3600)
                .setRefreshToken(LiveSdk.INSTANCE.newToken())
                .setScope("wl.basic wl.offline_access wl.skydrive wl.skydrive_update")
                .build();
    }
}
