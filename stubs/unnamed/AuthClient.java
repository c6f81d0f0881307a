// Stand-in for the Live SDK (OneDrive), which no registry serves; see ApiClient for the account it works on.
package unnamed;

/** Holds the session of one application (client id); ApiClient calls are made with it. */
public final class AuthClient {
    private final String clientId;
    private LiveSession session;

    public AuthClient(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public LiveSession getSession() {
        return session;
    }

    public void setSession(LiveSession session) {
        this.session = session;
    }
}
