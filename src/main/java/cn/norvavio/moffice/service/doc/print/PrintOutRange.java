/*
 * A Parcelable enum for the part of a document to print, which writes its int code to a Parcel and
 * rebuilds the constant by indexing mRanges with that code.
 */
package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrintOutRange implements Parcelable {
    wdPrintAllDocument(0),
    wdPrintFormTo(1),
    wdPrintRangeOfPages(2);

    /**
     * The index of each entry must equal its code: wdPrintRangeOfPages writes 2 and comes back as
     * mRanges[2].
     */
    static PrintOutRange[] mRanges = new PrintOutRange[]{wdPrintAllDocument, wdPrintFormTo, wdPrintRangeOfPages};
    public static final Creator<PrintOutRange> CREATOR = new Creator<PrintOutRange>() {
        public final PrintOutRange[] newArray(int size) {
            return new PrintOutRange[size];
        }

        public final PrintOutRange createFromParcel(Parcel source) {
            // Any int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return PrintOutRange.mRanges[source.readInt()];
        }
    };
    int range;

    private PrintOutRange(int range) {
        this.range = 0;
        this.range = range;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.range);
    }

    public final int describeContents() {
        return 0;
    }
}
