package unnamed;

import java.io.IOException;

/**
 * Told of a response whose status is not a success, before the request is retried or fails.
 */
public interface HttpUnsuccessfulHandler {
    void handleResponse(HttpRequest request) throws IOException;
}
