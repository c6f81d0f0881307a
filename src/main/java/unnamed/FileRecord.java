/*
 * Holds one document task and carries it across processes as a Parcelable: its path, name, process
 * id, revision, type, status, save state and last-modified time. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and the three enums travel as ordinals.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public final class FileRecord implements Parcelable {
    public static final Creator<FileRecord> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new FileRecord(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new FileRecord[i];
        }
    };
    public Date lastModified;
    private String name;
    public FileStatus2 fileStatus;
    public String filePath;
    private int pid;
    public FileType fileType;
    public int revision;
    public SaveState saveState;

    public enum FileStatus2 {
        NORMAL,
        BUSY,
        ACTIVATE
    }

    public enum FileType {
        WRITER,
        ET,
        PPT,
        DM,
        PDF
    }

    public enum SaveState {
        ORIGINAL,
        MODIFIED
    }

    /**
     * Starts lastModified at epoch zero but leaves the enum fields null. writeToParcel calls
     * ordinal() on all three, so they must be set before the record is parceled.
     */
    public FileRecord() {
        this.lastModified = new Date(0);
    }

    public FileRecord(Parcel parcel) {
        this.name = parcel.readString();
        this.filePath = parcel.readString();
        this.pid = parcel.readInt();
        this.revision = parcel.readInt();
        // Enums are restored by ordinal, so reordering or inserting constants changes how earlier
        // parcels decode, and an out-of-range ordinal throws.
        this.fileType = FileType.values()[parcel.readInt()];
        this.fileStatus = FileStatus2.values()[parcel.readInt()];
        this.saveState = SaveState.values()[parcel.readInt()];
        this.lastModified = new Date(parcel.readLong());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPid() {
        return this.pid;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return super.toString() + " filePath: " + this.filePath;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.filePath);
        parcel.writeInt(this.pid);
        parcel.writeInt(this.revision);
        parcel.writeInt(this.fileType.ordinal());
        parcel.writeInt(this.fileStatus.ordinal());
        parcel.writeInt(this.saveState.ordinal());
        parcel.writeLong(this.lastModified.getTime());
    }
}
