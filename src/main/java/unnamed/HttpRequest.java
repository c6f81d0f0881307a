package unnamed;

import java.io.IOException;

/**
 * One request: method, url and body, its response parser, whether a failing status throws, the
 * back-off handler, how many times it is sent again and the handler told of a failing status.
 */
public final class HttpRequest {
    public JsonObjectParser parser;
    public boolean throwOnFailure = true;
    public BackOffHandler backOffHandler;
    public int numberOfRetries = 10;
    public HttpUnsuccessfulHandler unsuccessfulResponseHandler;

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
     * failing status that remains throws when throwOnFailure is set.
     */
    public final HttpResponse2 execute() throws IOException {
        if (backOffHandler != null) {
            backOffHandler.reset();
        }
        int retriesLeft = numberOfRetries;
        while (true) {
            HttpResponse2 response;
            try {
                response = transport.send(this);
            } catch (IOException e) {
                if (retriesLeft-- > 0 && backOffHandler != null && backOffHandler.waitBeforeRetry()) {
                    continue;
                }
                throw e;
            }
            if (response.isSuccessStatusCode()) {
                return response;
            }
            if (unsuccessfulResponseHandler != null) {
                unsuccessfulResponseHandler.handleResponse(this);
            }
            if (retriesLeft-- > 0 && backOffHandler != null && backOffHandler.waitBeforeRetry()) {
                response.disconnect();
                continue;
            }
            if (throwOnFailure) {
                response.disconnect();
                throw new IOException(response.getStatusCode() + " " + method + " " + url.build());
            }
            return response;
        }
    }
}
