/*
 * Maps a record count and a starred count to and from JSON under the keys recordCount and
 * starCount, with a getter for each.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordStats {
    @Expose
    @SerializedName("recordCount")
    int recordCount;
    @Expose
    @SerializedName("starCount")
    int starCount;

    public RecordStats() {
    }

    public RecordStats(int recordCount, int starCount) {
        this.recordCount = recordCount;
        this.starCount = starCount;
    }

    public final int getRecordCount() {
        return recordCount;
    }

    public final int getStarCount() {
        return starCount;
    }
}
