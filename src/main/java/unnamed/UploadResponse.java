/*
 * Progress of one file upload as JSON: category, file id, total size, bytes sent so far, whether
 * it is still uploading, a sha1 and extra string parameters. The shared Gson instance reads and
 * writes only the fields marked @Expose.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UploadResponse {

    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Expose
    @SerializedName("category")
    String category;

    @Expose
    @SerializedName("fileId")
    String fileId;

    /**
     * An int holds at most 2^31-1, so sizes above about 2 GB cannot be represented in this field
     * or in currentSize.
     */
    @Expose
    @SerializedName("fileSize")
    int fileSize;

    @Expose
    @SerializedName("currentSize")
    int currentSize;

    @Expose
    @SerializedName("uploading")
    boolean uploading;

    @Expose
    @SerializedName("sha1")
    String sha1;

    @Expose
    @SerializedName("parameters")
    Map<String, String> parameters;

    /**
     * Fields stay at their Java defaults until Gson fills them.
     */
    public UploadResponse() {

    }

    public UploadResponse(String category, String fileId, int fileSize, int currentSize, boolean uploading, String sha1, Map<String, String> parameters) {
        this.category = category;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.currentSize = currentSize;
        this.uploading = uploading;
        this.sha1 = sha1;
        this.parameters = parameters;
    }

    public final String getSha1() {
        return sha1;
    }

    public final int getFileSize() {
        return fileSize;
    }

    public final int getCurrentSize() {
        return currentSize;
    }

    public final boolean isUploading() {
        return uploading;
    }
    /**
     * Returns the map itself, not a copy.
     */
    public final Map<String, String> getParameters() {
        return parameters;
    }
}
