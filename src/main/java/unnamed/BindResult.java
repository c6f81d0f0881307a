/*
 * Gson-mapped reply that holds a response status and an array of font products, read from the JSON
 * keys response_status and font_products.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindResult {
    @Expose
    @SerializedName("response_status")
    private int responseStatus;

    @Expose
    @SerializedName("font_products")
    private FontFile[] fontProducts;

    public BindResult() {
    }

    public BindResult(int responseStatus, FontFile[] fontProducts) {
        this.responseStatus = responseStatus;
        this.fontProducts = fontProducts;
    }


    public final int getResponseStatus() {
        return responseStatus;
    }

    /**
     * Returns the array itself, so callers share it with this result.
     */
    public final FontFile[] getFontProducts() {
        return fontProducts;
    }
}
