/*
 * Sends blocking HTTP GET and POST requests with Apache HttpClient. A byte[] body or requested
 * type selects octet-stream; anything else uses JSON. Each request-sending method ends in execute,
 * which builds a new client per call, uses one timeout for both connecting and socket reads, and
 * shuts the client's connection manager down when the call ends. HTTPS URLs use a scheme registry
 * backed by TlsSocketFactory, and other URLs use the library's default client. Status codes of 300
 * or more, transport errors and mapping errors all surface as RestException, carrying the HTTP
 * status when one is known and -1 otherwise.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class DefaultRestClient implements RestClient {

    /**
     * Milliseconds used by get and post (through executeDefault), applied both as the connect
     * timeout and as the socket read timeout.
     */
    public int timeoutMillis = 25000;

    /**
     * Shared mapper used both to serialize POST bodies and to parse JSON replies.
     */
    JsonMapper jsonMapper = new JsonMapper();

    /**
     * The body must be non-null because getClass is called on it. A byte[] is sent unchanged as
     * octet-stream, and any other object is serialized to a JSON string sent as UTF-8.
     */
    private <T> T doPost(final String uri, final Object body, final Map<String, String> headers, final Class<T> type) {
        final HttpPost request = new HttpPost(uri);
        final Class<?> bodyType = body.getClass();
        if (bodyType.equals(byte[].class)) {
            request.addHeader("Content-Type", "application/octet-stream");
            final ByteArrayEntity entity = new ByteArrayEntity((byte[]) body);
            entity.setContentType("application/octet-stream");
            request.setEntity(entity);
        } else {
            request.addHeader("Content-Type", "application/json");
            try {
                final String json = this.jsonMapper.toJson(body);
                request.setEntity(new StringEntity(json, "UTF-8"));
            } catch (final Exception e) {
                // A serialization failure is never an HttpResponseException, so the status
                // recorded here is always -1.
                throw new RestException(e, statusCodeOf(e));
            }
        }

        return executeDefault(request, type);
    }

    private <T> T execute(final HttpUriRequest request, final Class<T> type, final int timeout) {
        final String url = request.getURI().toString().toLowerCase();
        final boolean isHttps = url.startsWith("https");
        final HttpParams params = new BasicHttpParams();
        // The same value limits connection setup and each socket read, for example 25000 ms for
        // get and post.
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        final HttpClient httpClient;
        if (isHttps) {
            final TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            final SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("https", tlsSocketFactory, 8443));
            sr.register(new Scheme("https", tlsSocketFactory, 443));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            final ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, sr);
            httpClient = new DefaultHttpClient(ccm, params);
        } else {
            httpClient = new DefaultHttpClient(params);
        }
        try {
            // The Accept header follows the requested result type, so asking for byte[] requests
            // octet-stream and any other type requests JSON.
            if (type == byte[].class) {
                request.addHeader("Accept", "application/octet-stream");
            } else {
                request.addHeader("Accept", "application/json");
            }
            final byte[] body = httpClient.execute(request, new ResponseHandler<byte[]>() {
                @Override
                public final byte[] handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
                    final StatusLine statusLine = response.getStatusLine();
                    // Any status of 300 or more that reaches this handler becomes an
                    // HttpResponseException carrying that code. For example, a 404 ends as a
                    // RestException with status 404.
                    if (statusLine.getStatusCode() >= 300) {
                        System.err.println("StatusCode: " + statusLine.getStatusCode() +
                                ", reason: " + statusLine.getReasonPhrase());
                        throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
                    }

                    final HttpEntity entity = response.getEntity();
                    // A reply with no entity yields an empty array. For a JSON result type, the
                    // empty string is then handed to Gson.
                    if (entity == null) {
                        return new byte[0];
                    }

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    entity.writeTo(outputStream);
                    byte[] body = outputStream.toByteArray();
                    outputStream.close();
                    return body;
                }
            });
            // The unchecked casts hold because these branches run only when type is exactly
            // byte[].class or String.class. Every other type is parsed from JSON.
            if (type == byte[].class) {
                return (T) body;
            } else {
                String bodyAsString = new String(body, "UTF-8");
                if (type == String.class) {
                    return (T) bodyAsString;
                }
                return jsonMapper.fromJson(bodyAsString, type);
            }
        } catch (final ClientProtocolException e) {
            e.printStackTrace();
            throw new RestException(e, statusCodeOf(e));
        } catch (final IOException e) {
            throw new RestException.ChainedSubException(e, statusCodeOf(e));
        } catch (final Exception e) {
            e.printStackTrace();
            throw new RestException(e, statusCodeOf(e));
        } finally {
            // Runs on every path, including failures, so each per-request client releases its
            // connections. No client outlives its call.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns the status carried by an HttpResponseException, and -1 for every other exception.
     */
    public static int statusCodeOf(final Exception exception) {
        return exception instanceof HttpResponseException ?
                ((HttpResponseException) exception).getStatusCode(): -1;
    }

    @Override
    public final <T> T get(final String uri, final Class<T> type) {
        return getWithTimeout(uri, type, timeoutMillis);
    }

    /**
     * Same as get but with a caller-chosen timeout in milliseconds for both connect and read.
     */
    public final <T> T getWithTimeout(String uri, final Class<T> type, final int timeout) {
        return execute(new HttpGet(uri), type, timeout);
    }

    @Override
    public final <T> T post(String uri, final Object body, final Class<T> type) {
        return doPost(uri, body, null, type);
    }

    /**
     * A null headers map adds no headers. The Accept header is still added afterwards by execute.
     */
    public final <T> T getWithHeaders(final String path, final Map<String, String> headers, final Class<T> type, int timeout) {
        final HttpGet req = new HttpGet(path);
        if (headers != null) {
            for (final Map.Entry<String, String> e : headers.entrySet()) {
                req.addHeader(e.getKey(), e.getValue());
            }
        }
        return execute(req, type, timeout);
    }

    /**
     * Runs the request with the instance's timeoutMillis. doPost uses it for every POST.
     */
    public <T> T executeDefault(final HttpUriRequest request, final Class<T> type) {
        return execute(request, type, timeoutMillis);
    }

}
