/*
 * Turns an HttpRequest into one HttpURLConnection call: it sets the method and timeouts, writes
 * any body, then wraps the status, content type and unread body stream in an HttpResponse2 for the
 * caller to read and close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests with HttpURLConnection. The body of an error status is read from the error
 * stream, so the response always has content to read or close.
 */
public final class DefaultHttpTransport extends HttpTransport {
    /**
     * Used for both connecting and reading, so a server that stalls past 20 seconds in either step
     * ends the call with an IOException.
     */
    private static final int TIMEOUT_MILLIS = 20000;

    @Override
    protected HttpResponse2 send(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl().build()).openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        HttpContent content = request.getContent();
        // Headers must be set before getOutputStream opens the connection, so Content-Type comes
        // first; a request without content sends no body.
        if (content != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", content.getType());
            OutputStream out = connection.getOutputStream();
            try {
                content.writeTo(out);
            } finally {
                out.close();
            }
        }
        int status = connection.getResponseCode();
        // For statuses of 400 and above, getInputStream would throw, so those responses take the
        // error stream instead.
        InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse2(request, status, connection.getContentType(), body);
    }
}
