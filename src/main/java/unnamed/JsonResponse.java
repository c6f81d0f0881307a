package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 格式的响应实体
 */
public final class JsonResponse extends Response<JSONObject> {

    /**
     * "result" is required: getString throws when it is absent. "msg" is optional and becomes ""
     * when missing. The whole object is kept as data.
     */
    public JsonResponse(int code, JSONObject resp) throws JSONException {
        super(code,
                resp.getString("result"),
                resp.optString("msg"),
                resp);
    }

    /**
     * Parse {@code this} response to expected meta data.
     * Especially:
     * <ul>
     * <li>Retrieve cache strategy(global only)</li>
     * </ul>
     *
     * @param parser Implementation for parsing response.
     * @return Meta data object.
     * @throws JsonParseException Throws while response fails to parsing, that is,
     *                            unexpected key-value pair exists in JsonObject
     * @see ResponseParser
     */
    public final <T> Response<T> parseWith(ResponseParser<T> parser) throws JsonParseException {
        // A null parser gives a Response with null data, keeping code, result and msg.
        T parsed = null;
        if (parser != null) {
            parsed = parser.parseOrThrow(this);
        }

        Response<T> serviceResp = new Response<>(code, result, msg, parsed);
        CacheSettings.getInstance().getCacheStrategy();
        return serviceResp;
    }

}
