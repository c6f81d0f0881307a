/*
 * A Parcelable enum for which pages to print (all, even or odd), which writes its int code to a
 * Parcel and rebuilds the constant by indexing mPages with that code.
 */
package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrintOutPages implements Parcelable {
    wdPrintAllPages(0),
    wdPrintEvenPagesOnly(1),
    wdPrintOddPagesOnly(2);

    /**
     * The index of each entry must equal its code: wdPrintOddPagesOnly writes 2 and is read back
     * as mPages[2].
     */
    static PrintOutPages[] mPages = new PrintOutPages[]{wdPrintAllPages, wdPrintEvenPagesOnly, wdPrintOddPagesOnly};
    public static final Creator<PrintOutPages> CREATOR = new Creator<PrintOutPages>() {
        public final PrintOutPages[] newArray(int size) {
            return new PrintOutPages[size];
        }

        public final PrintOutPages createFromParcel(Parcel source) {
            // Any int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return PrintOutPages.mPages[source.readInt()];
        }
    };
    int pages;

    private PrintOutPages(int pages) {
        this.pages = 0;
        this.pages = pages;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pages);
    }

    public final int describeContents() {
        return 0;
    }
}
