/*
 * Gson-mapped reply with the JSON keys response_status and font_products, the same shape as
 * BindResult.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnbindResult {
    @Expose
    @SerializedName("response_status")
    private int responseStatus;

    @Expose
    @SerializedName("font_products")
    private FontFile[] fontProducts;

    public UnbindResult() {
    }

    public UnbindResult(int responseStatus, FontFile[] fontProducts) {
        this.responseStatus = responseStatus;
        this.fontProducts = fontProducts;
    }


    /**
     * Only the status has an accessor; the product array is set by Gson or the constructor.
     */
    public final int getResponseStatus() {
        return responseStatus;
    }

}
