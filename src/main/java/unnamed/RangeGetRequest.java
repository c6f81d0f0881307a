/*
 * Sends a GET and streams the body to an optional handler instead of parsing it. Status 200 or 206
 * hands the raw stream to streamHandler; any other status is read as text, with the charset taken
 * from the headers or ISO-8859-1, and thrown as HttpResponseException2. The stream is then closed
 * and the request aborted, so the result is always null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpStatus;

/**
 * "http range header" request used to download file.
 */
public final class RangeGetRequest extends FormRequest {
    /**
     * Gets the open response stream and must read all it needs before returning, because
     * readResponse closes the stream right after.
     */
    public interface StreamHandler {
        void onStream(InputStream in) throws SdkException;
    }

    /**
     * When null, the response is still checked and closed, but its bytes are dropped.
     */
    StreamHandler streamHandler;


    public RangeGetRequest(String url) {
        super(0, url);
        this.retryPolicy = BackoffRetryPolicy.createDefault();
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    private Void readResponse(NetworkResponse response) throws SdkException,
            IOException {
        final int statusCode = response.statusCode;
        if (statusCode != HttpStatus.SC_OK
                && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
            String content = SdkUtils.readString(response.entity,
                    ContentUtils.getCharset(response.headers, "ISO-8859-1"));
            throw new HttpResponseException2(statusCode, content, response.headers);
        }
        if (null == response.entity) {
            throw new ServiceException("response body is empty!!!");
        }
        InputStream in = response.entity.getContent();
        if (in == null) {
            throw new ServiceException("response body is empty!!!");
        }

        try {
            if (null != streamHandler) {
                streamHandler.onStream(in);
            }
            return null;    // no body to return!!
        } finally {
            SdkUtils.closeQuietly(in);
            abortRequest();
        }
    }

    @Override
    protected final Object parseResponse(NetworkResponse response)
            throws SdkException, IOException {
        return readResponse(response);
    }
}
