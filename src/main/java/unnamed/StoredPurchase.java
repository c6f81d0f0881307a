/*
 * One purchase record as serialized by Gson. The @SerializedName values fix the JSON keys, so
 * renaming these fields leaves the stored file format unchanged.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StoredPurchase {
    @Expose
    @SerializedName("itemType")
    String itemType;
    @Expose
    @SerializedName("originalJson")
    String originalJson;
    @Expose
    @SerializedName("orderId")
    String orderId;
    @Expose
    @SerializedName("signature")
    String signature;

    public StoredPurchase() {
    }
}
