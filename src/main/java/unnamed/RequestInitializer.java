package unnamed;

import java.io.IOException;

/**
 * Sets up each request a factory builds (parser, retries, handlers) before it is handed out.
 */
public interface RequestInitializer {
    void initialize(HttpRequest request) throws IOException;
}
