/*
 * Holds one licence record: the cd key, the payFlag bitmask read by LicenseBase, and an end-date
 * string. The annotations name the JSON keys cdkey, payFlag and endDate.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LicenseInfo {
    @Expose
    @SerializedName("cdkey")
    private String cdKey;
    @Expose
    @SerializedName("payFlag")
    private int payFlag;
    @Expose
    @SerializedName("endDate")
    private String endDate;

    public LicenseInfo() {
    }

    public LicenseInfo(String str, int i, String str2) {
        this.cdKey = str;
        this.payFlag = i;
        this.endDate = str2;
    }

    public final void setPayFlag(int i) {
        this.payFlag = i;
    }

    public final void setEndDate(String str) {
        this.endDate = str;
    }

    public final void setCdKey(String str) {
        this.cdKey = str;
    }

    /**
     * True when any pay bit is set, for example 4 alone. A payFlag of 0 means no paid editor.
     */
    public final boolean isValid() {
        return this.payFlag != 0;
    }

    public final int getPayFlag() {
        return this.payFlag;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getCdKey() {
        return this.cdKey;
    }

    /**
     * Only the literal end date "nolimit" counts as unlimited, so null or any real date returns
     * false.
     */
    public final boolean isUnlimited() {
        return "nolimit".equals(this.endDate);
    }
}
