package unnamed;

/**
 * Told by a CloudConnection when its session changes: a login, a logout or a renewed session.
 */
public interface CloudSessionListener {
    void onSessionChanged(CloudConnection connection, String message);
}
