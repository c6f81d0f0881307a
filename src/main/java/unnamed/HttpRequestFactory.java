package unnamed;

import java.io.IOException;

/**
 * Builds the requests of one transport; the initializer sets up each one.
 */
public final class HttpRequestFactory {
    private final HttpTransport transport;
    private final RequestInitializer initializer;

    HttpRequestFactory(HttpTransport transport, RequestInitializer initializer) {
        this.transport = transport;
        this.initializer = initializer;
    }

    private HttpRequest build(String method, GenericUrl url, HttpContent content) throws IOException {
        HttpRequest request = new HttpRequest(transport, method, url, content);
        if (initializer != null) {
            initializer.initialize(request);
        }
        return request;
    }

    /** A POST of the content to the url. */
    public final HttpRequest buildPostRequest(GenericUrl url, HttpContent content) throws IOException {
        return build("POST", url, content);
    }

    /** A GET of the url. */
    public final HttpRequest buildGetRequest(GenericUrl url) throws IOException {
        return build("GET", url, null);
    }
}
