package unnamed;

import java.util.Map;

/**
 * An {@code HttpResponseException2} carries the status code, body and headers of an HTTP response.
 */
public final class HttpResponseException2 extends SdkException {

    private static final long serialVersionUID = 7011598201695870328L;

    /**
     * HTTP status code
     */
    private int statusCode;

    /**
     * HTTP response body
     */
    private String body;

    /**
     * HTTP response headers
     */
    private Map<String, String> headers;

    /**
     * Constructor
     *
     * @param statusCode HTTP status code
     * @param body       HTTP response body
     * @param headers    HTTP response headers
     */
    public HttpResponseException2(int statusCode, String body, Map<String, String> headers) {
        // Passes no detail message, so getMessage() is null. Status, raw body and header map are
        // stored as given, without copying the map.
        super();
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

}
