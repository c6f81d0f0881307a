package unnamed;

import org.json.JSONException;

/**
 * Parser for valid JSON
 * @param <T> Result data type
 */
public abstract class ResponseParser<T> {

    /**
     * Parse given {@link JsonResponse}
     *
     * @param resp Valid {@link JsonResponse}, which contains the JSON
     * @return Parsed meta data.
     * @throws JSONException Throws by wrong JSON format
     */
    public abstract T parse(JsonResponse resp) throws JSONException;

    /**
     * Wraps {@link JSONException} for parsing {@link JsonResponse}
     *
     * @param resp Valid {@link JsonResponse}, which contains the JSON
     * @return Parsed meta data.
     * @throws JsonParseException Wraps {@link JSONException} while it throwed during {@link #parse(JsonResponse)}
     */
    public final T parseOrThrow(JsonResponse resp) throws JsonParseException {
        // Turns the checked JSONException into JsonParseException, so callers handle one
        // SdkException type. Runtime exceptions from parse propagate unchanged.
        try {
            return parse(resp);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }
}
