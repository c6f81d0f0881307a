/*
 * Maps a reply holding an array of history products and a status code to and from JSON; only the
 * status has a getter.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryResponse {
    @Expose
    @SerializedName("history_products")
    private HistoryProduct[] historyProducts;
    @Expose
    @SerializedName("response_status")
    private int responseStatus;

    public HistoryResponse() {
    }

    public HistoryResponse(final int responseStatus, final HistoryProduct[] historyProducts) {
        this.responseStatus = responseStatus;
        this.historyProducts = historyProducts;
    }

    public final int getResponseStatus() {
        return this.responseStatus;
    }

}
