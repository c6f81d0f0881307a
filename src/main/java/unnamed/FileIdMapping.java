/*
 * Gson-mapped record tying an id to a temp file path and a sha1 value; equality and hashing use
 * the id alone.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FileIdMapping {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("tempFile")
    public String tempFile;

    @Expose
    @SerializedName("sha1")
    public String sha1;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        // Two mappings with the same id are equal whatever their tempFile and sha1, so a hash set
        // keeps one per id.
        FileIdMapping other = (FileIdMapping) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals: a null id hashes to 31.
        return 31 + (id == null ? 0 : id.hashCode());
    }

    @Override
    public final String toString() {
        return "IdTempFileMap [id=" + id + ", tempFile=" + tempFile + ", sha1=" + sha1 + "]";
    }

}
