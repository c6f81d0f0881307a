package unnamed;

/**
 * A service that a CloudConnection keeps under a name (such as "service.history" or
 * "service.font"): it is set up once, then started and stopped with the session.
 */
public interface ConnectionService {

    void init();

    void start();

    void stop();
}
