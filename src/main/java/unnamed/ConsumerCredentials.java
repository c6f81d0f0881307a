package unnamed;

/** The OAuth 1.0 consumer key and secret that name the application to the service. */
public class ConsumerCredentials {
    public final String key;
    public final String secret;

    public ConsumerCredentials(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
