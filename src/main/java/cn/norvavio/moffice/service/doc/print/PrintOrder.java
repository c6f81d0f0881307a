/*
 * A Parcelable enum for a print order, which writes its int code to a Parcel and rebuilds the
 * constant by indexing mPages with that code.
 */
package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrintOrder implements Parcelable {
    left2Right(0),
    top2Bottom(1),
    repeat(2);

    /**
     * The array order must match the codes: top2Bottom writes 1, and mPages[1] is top2Bottom.
     */
    static PrintOrder[] mPages = new PrintOrder[]{left2Right, top2Bottom, repeat};
    public static final Creator<PrintOrder> CREATOR = new Creator<PrintOrder>() {
        public final PrintOrder[] newArray(int size) {
            return new PrintOrder[size];
        }

        public final PrintOrder createFromParcel(Parcel source) {
            // A value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return PrintOrder.mPages[source.readInt()];
        }
    };
    int order;

    private PrintOrder(int order) {
        this.order = 0;
        this.order = order;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.order);
    }
}
