package unnamed;

import java.io.IOException;

/**
 * Sends requests over the network; createRequestFactory gives a factory whose requests it sends.
 */
public abstract class HttpTransport {

    public final HttpRequestFactory createRequestFactory(RequestInitializer initializer) {
        return new HttpRequestFactory(this, initializer);
    }

    protected abstract HttpResponse2 send(HttpRequest request) throws IOException;
}
