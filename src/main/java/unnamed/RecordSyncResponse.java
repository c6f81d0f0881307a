/*
 * Maps one record's sync reply to and from JSON: its id, its version under key recordVer and
 * per-resource versions under resourceVer, on top of whatever RecordBase holds.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RecordSyncResponse extends RecordBase {
    @Expose
    @SerializedName("recordId")
    String recordId;
    @Expose
    @SerializedName("recordVer")
    private int recordVersion;
    /**
     * Per-resource versions keyed by string; Gson leaves this null when the reply has no
     * resourceVer key, and the getter returns this same map.
     */
    @Expose
    @SerializedName("resourceVer")
    Map<String, Integer> resourceVersions;

    public RecordSyncResponse() {
    }

    public RecordSyncResponse(String recordId, int recordVersion, Map<String, Integer> resourceVersions) {
        this.recordId = recordId;
        this.recordVersion = recordVersion;
        this.resourceVersions = resourceVersions;
    }

    public final String getRecordId() {
        return recordId;
    }

    public final int getRecordVersion() {
        return recordVersion;
    }

    public final Map<String, Integer> getResourceVersions() {
        return this.resourceVersions;
    }
}
