package unnamed;

import java.io.IOException;

/**
 * One request: method, url and body, its response parser (ntN), whether a failing status throws
 * (nuU), the back-off handler (nuQ), how many times it is sent again (nuH) and the handler told of
 * a failing status (nuE).
 */
public final class HttpRequest {
    public JsonObjectParser ntN;
    public boolean nuU = true;
    public BackOffHandler nuQ;
    public int nuH = 10;
    public HttpUnsuccessfulHandler nuE;

    private final HttpTransport transport;
    private final String method;
    private final GenericUrl url;
    private final HttpContent content;

    HttpRequest(HttpTransport transport, String method, GenericUrl url, HttpContent content) {
        this.transport = transport;
        this.method = method;
        this.url = url;
        this.content = content;
    }

    public final String getMethod() {
        return method;
    }

    public final GenericUrl getUrl() {
        return url;
    }

    public final HttpContent getContent() {
        return content;
    }

    /**
     * Sends the request. A failed attempt (an IOException or a status that is no success) is sent
     * again while retries are left and the back-off handler, when there is one, allows it; a
     * failing status that remains throws when nuU is set.
     */
    public final HttpResponse2 cSB() throws IOException {
        if (nuQ != null) {
            nuQ.reset();
        }
        int retriesLeft = nuH;
        while (true) {
            HttpResponse2 response;
            try {
                response = transport.send(this);
            } catch (IOException e) {
                if (retriesLeft-- > 0 && nuQ != null && nuQ.waitBeforeRetry()) {
                    continue;
                }
                throw e;
            }
            if (response.isSuccessStatusCode()) {
                return response;
            }
            if (nuE != null) {
                nuE.b(this);
            }
            if (retriesLeft-- > 0 && nuQ != null && nuQ.waitBeforeRetry()) {
                response.disconnect();
                continue;
            }
            if (nuU) {
                response.disconnect();
                throw new IOException(response.getStatusCode() + " " + method + " " + url.build());
            }
            return response;
        }
    }
}
