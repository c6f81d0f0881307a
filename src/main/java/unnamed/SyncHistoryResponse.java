/*
 * Maps a reply holding a status code and an array of history products to and from JSON. Unlike
 * HistoryResponse it also returns the array, as stored, which is null when absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncHistoryResponse {
    @Expose
    @SerializedName("history_products")
    private HistoryProduct[] historyProducts;
    @Expose
    @SerializedName("response_status")
    private int responseStatus;

    public SyncHistoryResponse() {
    }

    public SyncHistoryResponse(final int responseStatus, final HistoryProduct[] historyProducts) {
        this.responseStatus = responseStatus;
        this.historyProducts = historyProducts;
    }

    public final int getResponseStatus() {
        return this.responseStatus;
    }

    public final HistoryProduct[] getHistoryProducts() {
        return this.historyProducts;
    }
}
