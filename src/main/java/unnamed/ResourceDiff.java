/*
 * Holds one resource's before-and-after state as plain data: whether it exists, whether it is
 * uploading, and its old and new date, SHA-1 and size values. Gson can fill it through the
 * no-argument constructor, or callers build it whole with the ten-argument one, and the getters
 * only read fields back.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Public Gson-mapped fields in old/new pairs. Dates are long, while sizes are int, which limits
 * them to Integer.MAX_VALUE. Absent keys leave 0, false or null.
 */
public final class ResourceDiff {
	@Expose
	@SerializedName("oldSize")
	public int oldSize;
	@Expose
	@SerializedName("newSize")
	public int newSize;
	@Expose
	@SerializedName("oldRealSize")
	public int oldRealSize;
	@Expose
	@SerializedName("newRealSize")
	public int newRealSize;
	@Expose
	@SerializedName("exists")
	public boolean exists;
	@Expose
	@SerializedName("uploading")
	public boolean uploading;
	@Expose
	@SerializedName("oldDate")
	public long oldDate;
	@Expose
	@SerializedName("newDate")
	public long newDate;
	@Expose
	@SerializedName("oldSha1")
	public String oldSha1;
	@Expose
	@SerializedName("newSha1")
	public String newSha1;

	public ResourceDiff() {
	}

	/**
	 * Argument order differs from field order: flags, then dates, then hashes, then the four
	 * sizes, so two adjacent int or long arguments can be swapped without a compile error.
	 */
	public ResourceDiff(boolean exists, boolean uploading, long oldDate, long newDate, String oldSha1, String newSha1, int oldSize, int newSize, int oldRealSize, int newRealSize) {
		this.exists = exists;
		this.uploading = uploading;
		this.oldDate = oldDate;
		this.newDate = newDate;
		this.oldSha1 = oldSha1;
		this.newSha1 = newSha1;
		this.oldSize = oldSize;
		this.newSize = newSize;
		this.oldRealSize = oldRealSize;
		this.newRealSize = newRealSize;
	}

	/**
	 * Getters cover only the flags, dates and hashes, so sizes are read from the public fields
	 * directly.
	 */
	public final boolean isUploading() {
		return uploading;
	}

	public final long getOldDate() {
		return oldDate;
	}

	public final long getNewDate() {
		return newDate;
	}

	public final String getOldSha1() {
		return oldSha1;
	}

	public final String getNewSha1() {
		return newSha1;
	}

	public final boolean isExists() {
		return exists;
	}
}
