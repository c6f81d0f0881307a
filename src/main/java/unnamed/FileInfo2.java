/*
 * Gson-mapped description of one font file: id, name, creation time, size, format and status under
 * JSON keys of the same names. The shorter constructors fill in defaults, format "ttf" and status
 * 0.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileInfo2 {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * createTime has no getter; only the constructors and Gson set it.
     */
    @Expose
    @SerializedName("createTime")
    private long createTime;

    @Expose
    @SerializedName("size")
    private long size;

    @Expose
    @SerializedName("format")
    private String format;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Every field keeps its Java default (null or 0) until Gson fills it from JSON.
     */
    public FileInfo2() {
    }

    /**
     * Gives format "ttf" and status 0.
     */
    public FileInfo2(String id, String name, long createTime, long size) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.size = size;
        this.format = "ttf";
        this.status = 0;
    }

    /**
     * Uses the given format and sets status to 0.
     */
    public FileInfo2(String id, String name, long createTime, long size, String format) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.size = size;
        this.format = format;
        this.status = 0;
    }


    public FileInfo2(String id, String name, long createTime, long size, String format, int status) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.size = size;
        this.format = format;
        this.status = status;
    }


    public final String getFormat() {
        return format;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final long getSize() {
        return size;
    }

    public final int getStatus() {
        return status;
    }
}
