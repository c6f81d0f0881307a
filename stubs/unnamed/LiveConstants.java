// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

public final class LiveConstants {
    private LiveConstants() {
    }

    public enum TokenType {
        BEARER
    }

    /** What the authorization page hands back to the redirect URI. */
    public enum ClientCredentialTypeRequest {
        CODE, TOKEN
    }
}
