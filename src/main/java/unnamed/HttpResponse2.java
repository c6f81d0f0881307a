/*
 * Holds one response that HttpTransport.send builds for an HttpRequest. HttpRequest.execute tests
 * isSuccessStatusCode to decide whether to return it, and calls disconnect to close the body
 * before a retry or before throwing. parseAs reads the body through the request's own parser,
 * decoded with the charset taken from the content type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The answer to a request: its status, media type and body, which parseAs parses with the request's
 * parser.
 */
public final class HttpResponse2 {
    private final HttpRequest request;
    private final int statusCode;
    private final String contentType;
    private final InputStream content;

    public HttpResponse2(HttpRequest request, int statusCode, String contentType, InputStream content) {
        this.request = request;
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.content = content;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final boolean isSuccessStatusCode() {
        // Only 2xx statuses count as success: 204 passes, while 304 and 404 do not.
        return statusCode >= 200 && statusCode < 300;
    }

    public final String getContentType() {
        return contentType;
    }

    public final InputStream getContent() {
        return content;
    }

    /** The charset the content type names, UTF-8 when it names none. */
    public final Charset getContentCharset() {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                // Matches the parameter name case-insensitively, so "text/html; Charset=\"utf-8\""
                // yields utf-8 once the quotes are stripped.
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException e) {
                        // An unsupported or malformed charset name falls back to UTF-8 instead of
                        // throwing.
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    public final <T> T parseAs(Class<T> type) throws IOException {
        if (request.parser == null) {
            throw new IllegalStateException("no parser for the response");
        }
        return request.parser.parse(content, getContentCharset(), type);
    }

    public final void disconnect() throws IOException {
        // The body may be null, so a response without content can still be disconnected.
        if (content != null) {
            content.close();
        }
    }
}
