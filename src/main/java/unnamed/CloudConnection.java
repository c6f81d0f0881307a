package unnamed;

import java.util.List;

/**
 * A connection to the cloud service. The service's library supplies it: CloudSessionManager
 * loads cn.norvavio.saas.ConnectionFactory at run time and asks it for one.
 */
public interface CloudConnection {
    String getBaseUrl();

    String getUser();

    SessionInfo getSessionInfo();

    boolean isConnected();

    boolean isOnline();

    boolean isHistoryOn();

    void reauthenticate(String sessionId, String user, String hash, String appVersion) throws Exception;

    void addSessionListener(CloudSessionListener listener);

    void removeSessionListener(CloudSessionListener listener);

    void logout();

    void disconnect();

    /** The named service of the connection, such as "service.font". */
    Object getService(String name);

    /** Keeps service under name, for getService to hand back. */
    void registerService(String name, ConnectionService service);

    Uploader getUploader();

    ConfigurableClient newRequest(List<String> path);

    /** Sends body (a path or an object written as JSON) to url and reads the reply as type. */
    <T> T request(String url, Object body, Class<T> type);

    <T> T request(String url, Object body, Class<T> type, int timeoutMillis);
}
