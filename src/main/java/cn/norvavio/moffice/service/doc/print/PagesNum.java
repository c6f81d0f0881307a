/*
 * A Parcelable enum for a count of pages, which sends its int code across a Parcel and reads it
 * back by index into mPages.
 */
package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

public enum PagesNum implements Parcelable {
    num1(0),
    num2(1),
    num4(2),
    num6(3),
    num8(4),
    num9(5),
    num16(6);

    /**
     * Each constant's code must equal its index here: num4 writes 2, and mPages[2] is num4.
     */
    static PagesNum[] mPages = new PagesNum[]{num1, num2, num4, num6, num8, num9, num16};
    public static final Creator<PagesNum> CREATOR = new Creator<PagesNum>() {
        public final PagesNum[] newArray(int size) {
            return new PagesNum[size];
        }

        public final PagesNum createFromParcel(Parcel source) {
            // Reading a value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
            return PagesNum.mPages[source.readInt()];
        }
    };
    int num;

    private PagesNum(int num) {
        this.num = 0;
        this.num = num;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
    }

    public final int describeContents() {
        return 0;
    }
}
