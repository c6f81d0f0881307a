/*
 * Sends plain GET and POST requests through HttpURLConnection and returns each response body as
 * one string. Both methods go through openConnection, which copies the headers map into request
 * properties and sets 15-second connect and read timeouts, and then read the reply with
 * readStream. readStream joins the body's lines with their line breaks dropped and closes the
 * stream whether or not the read fails.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpTextUtils {

    /**
     * Accepts a host name exactly when the platform's default verifier, looked up at each call,
     * accepts it.
     */
    static final HostnameVerifier NOTVERIFY = new HostnameVerifier() {
        public final boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * The headers argument is applied as request properties on the connection.
     */
    public static String get(String urlStr, HashMap<String, String> headers) throws IOException {
        HttpURLConnection conn = openConnection(urlStr, headers);
        // The method must be set before getInputStream, which connects and sends the request; a
        // status of 400 or more makes it throw IOException.
        conn.setRequestMethod("GET");
        return readStream(conn.getInputStream());
    }

    public static String post(String urlStr, String body, HashMap<String, String> headers) throws IOException {
        HttpURLConnection conn = openConnection(urlStr, headers);
        conn.setRequestMethod("POST");
        String content = body;
        // The body parameter is written to the request when it is not null.
        if (content != null) {
            conn.setDoOutput(true);
            OutputStream output = conn.getOutputStream();
            // Encodes with the platform's default charset; no Content-Type is set here, so a
            // caller passes one in headers when the server needs it.
            output.write(content.getBytes());
            output.flush();
            // Closing the output ends the body before getInputStream sends the request and reads
            // the reply.
            output.close();
        }
        return readStream(conn.getInputStream());
    }

    private static HttpURLConnection openConnection(String urlStr, HashMap<String, String> headers) throws IOException {
        HttpURLConnection conn;
        URL url = new URL(urlStr);
        conn = (HttpURLConnection) url.openConnection();
        // A null map adds no request properties.
        if (headers != null) {
            Iterator<String> iter = headers.keySet()
                    .iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                conn.setRequestProperty(key, headers.get(key));
            }
        }
        conn.setDoInput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);

        return conn;
    }

    public static String readStream(InputStream inputStream) {
        BufferedReader buffReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String read;
        StringBuilder result = new StringBuilder();
        try {
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((read = buffReader.readLine()) != null) {
                result.append(read);
            }
        } catch (IOException e) {
            // A failed read is only printed, and the text read up to that point is returned as if
            // complete.
            e.printStackTrace();
        } finally {
            try {
                buffReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
