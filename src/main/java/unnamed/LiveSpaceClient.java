package unnamed;

/**
 * The LiveSpace account's client as the document manager's LiveSpace screens build it: the
 * CloudFileClient of the document server, set up from the screens' own settings.
 */
public final class LiveSpaceClient extends CloudFileClient {

    public LiveSpaceClient(String serverUrl, String userAgent, String deviceId, String clientName,
            String clientVersion, int protocolVersion) {
        super(config(serverUrl, userAgent, deviceId, clientName, clientVersion, protocolVersion));
    }

    private static ClientConfig config(String serverUrl, String userAgent, String deviceId,
            String clientName, String clientVersion, int protocolVersion) {
        ClientConfig config = new ClientConfig();
        config.serverUrl = serverUrl;
        config.userAgent = userAgent;
        config.deviceId = deviceId;
        config.clientName = clientName;
        config.clientVersion = clientVersion;
        config.protocolVersion = protocolVersion;
        return config;
    }

    /** Opens the session a saved token names; returns its user name. */
    public final String loginWithToken(String token) throws CloudException {
        return loadUserInfo(token);
    }
}
