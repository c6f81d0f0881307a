/*
 * Asks for a gzip-encoded reply and turns the response body into a JsonResponse holding the status
 * code and the parsed JSON object.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 格式的网络请求
 */
public final class JsonRequest extends JsonRequestBase<JsonResponse> {

    public JsonRequest(int method, String url) {
        super(method, url);
        addHeader("Accept-Encoding", "gzip");
    }

    @Override
    protected final JsonResponse parseResponse(NetworkResponse response) throws SdkException, IOException {
        return parseResponse2(response);
    }

    private static JsonResponse parseResponse2(NetworkResponse response) throws SdkException, IOException {
        // The whole entity is read and decoded with the charset from the headers, "utf-8" being
        // passed as the default.
        String resp = SdkUtils.decode(StreamUtils.read(response.entity),
                ContentUtils.parseCharset(response.headers, "utf-8"));
        // The raw body is logged at debug level only while this flag reads true.
        if (CacheSettings.getInstance().isPaused()) {
            SdkLogger.debug("response body: %s", resp);
        }

        JSONObject result;
        try {
            // A body that is not a JSON object becomes HttpResponseException2 carrying status, raw
            // text and headers.
            result = new JSONObject(resp);
        } catch (JSONException e) {
            // Not valid JSON?
            throw new HttpResponseException2(response.statusCode, resp, response.headers);
        }

        JsonResponse jsonResp;
        try {
            // A JSON object without a "result" key fails here and is wrapped as
            // JsonParseException.
            jsonResp = new JsonResponse(response.statusCode, result);
        } catch (JSONException e) {
            // Not valid format.
            throw new JsonParseException(e);
        }

        return jsonResp;
    }

}
