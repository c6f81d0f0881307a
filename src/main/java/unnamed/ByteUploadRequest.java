package unnamed;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic HTTP request upload data through "byte[]".
 */
public final class ByteUploadRequest extends SdkRequest<JSONObject> {
    /**
     * Built once in the constructor, and wrapped in a ProgressEntity only when a listener is
     * given.
     */
    private HttpEntity body;

    /**
     * Instantiate ByteUploadRequest with byte[].
     *
     * @param url      spefic url to request
     * @param data     data content.
     * @param len      length of data to write.
     * @param listener progress listener
     */
    public ByteUploadRequest(String url, byte[] data, int len, SizeLimitPolicy listener) {
        super(1, url);
        this.retryPolicy = BackoffRetryPolicy.createDefault();
        // buffer to byte array entity
        HttpEntity e = new ByteArrayEntity(data, 0, len);
        if (listener != null) {
            e = new ProgressEntity(this, e, listener);
        }
        body = e;
    }

    private static JSONObject parseJson(NetworkResponse response)
            throws SdkException, IOException {
        // The body is read before the status check, so a failed response's text ends up in the
        // exception.
        String content = SdkUtils.readString(response.entity,
                ContentUtils.getCharset(response.headers, "ISO-8859-1"));
        final int code = response.statusCode;
        // ok is 200
        if (200 != code) {
            throw new HttpResponseException2(code, content, response.headers);
        }
        // success, parse response.
        try {
            JSONObject obj = new JSONObject(content);
            return obj;
        } catch (JSONException je) {
            throw new JsonParseException(je);
        }
    }

    @Override
    protected final JSONObject parseResponse(NetworkResponse response)
            throws SdkException, IOException {
        return parseJson(response);
    }

    @Override
    public final String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public final HttpEntity getBody() {
        return this.body;
    }

    @Override
    public final boolean isRepeatable() {
        // Repeatability follows whichever entity the constructor built, with or without the
        // progress wrapper.
        return body.isRepeatable();
    }

}
