/*
 * Parses a product JSON string into id, type, price, title and description, keeping the raw
 * string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息
 */
public final class SkuDetails {
    String itemType;
    String json;
    String type;
    String price;
    String title;
    String description;
    String productId;

    public SkuDetails(String json) throws JSONException {
        // The item type defaults to inapp.
        this("inapp", json);
    }

    public SkuDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        // Malformed JSON throws JSONException; missing keys become empty strings.
        JSONObject o = new JSONObject(this.json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + json;
    }
}
