/*
 * Parses a purchase JSON string into fields, keeping the raw string, its type and the signature as
 * given.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实际的购买信息
 */
public final class PurchaseInfo {
    public String purchaseType;
    public String purchaseData;
    String developerPayload;
    public long purchaseTime;
    public String signature;
    public String token;
    public String productId;
    public String packageName;
    public int purchaseState;
    public String orderId;

    public PurchaseInfo(String purchaseType, String purchaseData, String signature) throws JSONException {
        this.purchaseType = purchaseType;
        this.purchaseData = purchaseData;
        // Malformed JSON makes the constructor throw JSONException; missing keys become empty
        // strings or 0 through the opt getters.
        JSONObject o = new JSONObject(this.purchaseData);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // Falls back to purchaseToken when token is absent; if both are absent the token is empty.
        token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    @Override
    public final String toString() {
        return "PurchaseInfo(type:" + purchaseType + "):" + purchaseData;
    }
}
