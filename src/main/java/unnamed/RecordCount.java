/*
 * Maps a record count and a starred count to and from JSON; only the record count has a getter.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordCount {
    @Expose
    @SerializedName("recordCount")
    int recordCount;
    @Expose
    @SerializedName("starCount")
    int starCount;

    public RecordCount() {
    }

    public RecordCount(int recordCount, int starCount) {
        this.recordCount = recordCount;
        this.starCount = starCount;
    }

    public final int getRecordCount() {
        return recordCount;
    }
}
