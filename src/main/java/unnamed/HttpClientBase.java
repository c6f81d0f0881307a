/*
 * Builds and runs HTTP requests through one request factory, whose initializer gives every request
 * a JSON parser on converter and makes failures throw. Subclasses build a URL, wrap a body with
 * createJsonContent, get a POST from executeRequest and execute it themselves, or fetch raw bytes
 * with downloadBytes. When constructed with retry set, requests also get exponential back-off and
 * a retry count.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpClientBase {
    protected JsonFactory converter = new DefaultJsonFactory();
    HttpRequestFactory requestFactory;
    /**
     * Field initializers run before the constructor body, so transport and converter are already
     * set when the factory is created there.
     */
    HttpTransport transport = new DefaultHttpTransport();

    public HttpClientBase(final boolean retry) {
        this.requestFactory = this.transport.createRequestFactory(new RequestInitializer() {
            @Override
            public final void initialize(HttpRequest httpRequest) throws IOException {
                httpRequest.parser = new JsonObjectParser(converter);
                httpRequest.throwOnFailure = true;
                // Only with retry set do requests get the back-off handler, a retry count of 5 and a
                // fallback unsuccessful-response handler.
                if (retry) {
                    // exponential back-off, retried up to five times
                    ExponentialBackOff.Builder builder = new ExponentialBackOff.Builder();
                    // All intervals are in milliseconds, and the 15000 ms elapsed limit is lower
                    // than the 60000 ms interval cap.
                    builder.initialIntervalMillis = 2000;
                    builder.maxIntervalMillis = 60000;
                    builder.maxElapsedTimeMillis = 15000;
                    builder.multiplier = 1.5d;
                    builder.randomizationFactor = 0.5d;
                    ExponentialBackOff backOff = builder.build();
                    httpRequest.backOffHandler = new BackOffHandler(backOff);
                    Preconditions.checkArgument(true);
                    httpRequest.numberOfRetries = 5;
                    // A handler the request already has is kept; the handler installed here does
                    // nothing with the response.
                    if (httpRequest.unsuccessfulResponseHandler == null) {
                        httpRequest.unsuccessfulResponseHandler = new HttpUnsuccessfulHandler() {
                            @Override
                            public final void handleResponse(HttpRequest httpRequest) throws IOException {
                            }
                        };
                    }
                }
            }
        });
    }

    /**
     * Copies in 4096-byte chunks and stops at the first read that returns 0 or less, which
     * includes end of stream (-1).
     */
    private static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[4096];
        while (true) {
            int read = inputStream.read(bArr);
            if (read > 0) {
                outputStream.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Only builds the POST; the caller must call execute() on the returned request.
     */
    protected final HttpRequest executeRequest(GenericUrl genericUrl, HttpContent httpContent) throws IOException {
        return this.requestFactory.buildPostRequest(genericUrl, httpContent);
    }

    protected final byte[] downloadBytes(GenericUrl genericUrl) throws IOException {
        // The whole body is buffered in memory, and the content stream is closed in finally even
        // when copying fails.
        HttpResponse2 response = this.requestFactory.buildGetRequest(genericUrl).execute();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream content = response.getContent();
        try {
            copy(content, byteArrayOutputStream);
        } finally {
            content.close();
        }
        return byteArrayOutputStream.toByteArray();
    }

    protected final JsonContent createJsonContent(Object obj) {
        return new JsonContent(this.converter, obj);
    }
}
