package unnamed;

import org.apache.commons.httpclient.HttpException;

/**
 * An HTTP answer whose status is not the one the request expects (e.g. 401 for a refused login).
 * The status is also the HttpException's reason code.
 */
public class HttpStatusException extends HttpException {
    private final int statusCode;

    @SuppressWarnings("deprecation")
    public HttpStatusException(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
        setReasonCode(statusCode);
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
