/*
 * Sends blocking HTTP GET and POST calls, building each client through HttpClientFactory and
 * turning replies into bytes with the ByteArrayResponseHandler inner class. Bodies and replies are
 * octet-stream when the value or requested type is byte[], and JSON through JsonMapper otherwise.
 * Each call sets connect and read timeouts from timeoutMillis and adds a Channel header holding
 * the lowercased URI scheme. It shuts the client's connection manager down in a finally block.
 * Status codes of 300 or more become RestException with that code; other failures carry -1.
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
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpRestClient implements RestClient {
	/**
	 * One Gson-backed mapper serves both request serialization and reply parsing for this client.
	 */
	private final JsonMapper jsonMapper = new JsonMapper();
    /**
     * Milliseconds for both connect and socket-read timeouts. It is read through the synchronized
     * getTimeout when the request runs.
     */
    private int timeoutMillis = 25000;

    private <T> T doPost(final String uri, final Object body, final Map<String, String> headers, final Class<T> type) {
        final HttpPost request = new HttpPost(uri);
        final Class<?> bodyType = body.getClass();
        // The identity check matches only a real byte[]; arrays of other types, and all other
        // objects, go through JSON.
        if (bodyType == byte[].class) {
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
                // Serialization failures are not HttpResponseException, so the status here is
                // always -1.
                throw new RestException(e, statusCodeOf(e));
            }
        }
        
        getTimeout();

        return execute(request, type);
    }
    
    private <T> T execute(final HttpUriRequest request, final Class<T> type) {
    	final HttpClient httpClient = HttpClientFactory.createDefaultHttpClient(timeoutMillis);
    	// The cast requires the factory to return an AbstractHttpClient. These are the client's
    	// own params, so the timeouts set next govern this request.
    	final HttpParams params = ((AbstractHttpClient) httpClient).getParams();
    	HttpConnectionParams.setConnectionTimeout(params, getTimeout());
        HttpConnectionParams.setSoTimeout(params, getTimeout());
        try {
            request.addHeader("Channel", request.getURI().getScheme().toLowerCase());
            if (type == byte[].class) {
                request.addHeader("Accept", "application/octet-stream");
            } else {
                request.addHeader("Accept", "application/json");
            }
            // The handler rejects status codes of 300 or more and buffers the whole body in
            // memory.
            byte[] body = httpClient.execute(request, new ByteArrayResponseHandler());
            // The unchecked casts rely on type being exactly byte[].class or String.class in these
            // branches; any other type is parsed as JSON.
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
            // Runs on every path so the per-call client always releases its connections.
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Yields the HTTP status of an HttpResponseException and -1 for any other exception.
     */
    private static int statusCodeOf(final Exception exception) {
        return exception instanceof HttpResponseException ?
                ((HttpResponseException) exception).getStatusCode(): -1;
    }
    
    /**
     * Synchronized so that a read from any thread sees the current timeoutMillis.
     */
    private synchronized int getTimeout() {
        return this.timeoutMillis;
    }
    
    @Override
    public final <T> T get(final String uri, final Class<T> type) {
        getTimeout();
        return execute(new HttpGet(uri), type);
    }
    
    @Override
    public final <T> T post(String uri, final Object body, final Class<T> type) {
        return doPost(uri, body, null, type);
    }
    
    
    /**
     * For status codes of 300 or more, logs the code and reason and throws HttpResponseException
     * with both. Otherwise it copies the entity into a byte array; a missing entity gives an empty
     * array.
     */
    final class ByteArrayResponseHandler implements ResponseHandler<byte[]> {
        @Override
        public final byte[] handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
            final StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() >= 300) {
                System.err.println("StatusCode: " + statusLine.getStatusCode() +
                        ", reason: " + statusLine.getReasonPhrase());
                throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
            }
            
            final HttpEntity entity = response.getEntity();
            
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (entity != null) {
                entity.writeTo(outputStream);
            }
            byte[] body = outputStream.toByteArray();
            outputStream.close();
            return body;
        }
    }
}
