/*
 * Holds the resume point of a chunked upload: a byte offset, an upload id and the ordered metas of
 * committed blocks. It converts to and from JSON so the config can save it between attempts.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remember upload progress.
 */
public final class UploadProgress extends SerializableModel {
    private static final long serialVersionUID = 452804332056869851L;

    private long offset = 0;
    private String uploadId = null;
    private ArrayList<String> commitMetas = null;

    /**
     * Restore from json.
     *
     * @param json config.
     * @return UploadProgress instance.
     * @throws JSONException if parse json fail.
     */
    public static UploadProgress fromJson(String json) throws JSONException {
        UploadProgress ufi = new UploadProgress();
        JSONObject o = new JSONObject(json);
        // offset is required, and getLong throws JSONException when it is missing; upload_id and
        // commit_metas are optional.
        ufi.offset = o.getLong("offset");
        ufi.uploadId = o.optString("upload_id");
        JSONArray a = o.optJSONArray("commit_metas");
        if (null != a) {
            // Metas are appended in array order, which keeps the order the commit uses.
            for (int i = 0; i < a.length(); ++i) {
                final String item = a.getString(i);
                ufi.addCommitMeta(item);
            }
        }
        return ufi;
    }

    final void setOffset(long offset) {
        this.offset = offset;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final String getUploadId() {
        return this.uploadId;
    }

    /**
     * Returns null, not an empty array, when no meta was ever added, and the commit then receives
     * null.
     */
    public final String[] getCommitMetas() {
        if (null == this.commitMetas) {
            return null;
        }
        String[] array = new String[this.commitMetas.size()];
        return this.commitMetas.toArray(array);
    }

    public final int getCommitMetaCount() {
        // A null list counts as 0, which resumeUpload compares with the expected block count.
        return null != this.commitMetas ? this.commitMetas.size() : 0;
    }

    /**
     * Serialize to json format
     *
     * @return json text.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("offset", offset);
            // A null uploadId makes put drop the key, so fromJson later reads upload_id through
            // optString as an empty string.
            json.put("upload_id", uploadId);
            if (null != commitMetas) {
                JSONArray a = new JSONArray(commitMetas);
                json.put("commit_metas", a);
            }
        } catch (JSONException je) {
            // must successfully
            SdkLogger.errorWithCause(je, "can not convert to json.");
        }
        // After a JSON error the problem is only logged, and whatever was added before it is still
        // returned.
        return json.toString();
    }

    final void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    final void addCommitMeta(String meta) {
        if (null == this.commitMetas) {
            this.commitMetas = new ArrayList<String>();
        }
        this.commitMetas.add(meta);
    }
}
