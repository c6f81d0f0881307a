/*
 * Holds a cd key, bit flags and an end date, saved either by Java serialization or by Gson under
 * the annotated names. isValid is true for any flag other than 0, and isNoLimit checks whether the
 * end date equals "nolimit".
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 付费信息 (cd key, 付费标记, 截止日期).
 */
public class PayInfo implements Serializable {
	/**
	 * Kept at 1 so serialized files written earlier still read back.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("cdkey")
	private String cdKey;

	@Expose
	@SerializedName("payFlag")
	private int payFlag;

	@Expose
	@SerializedName("endDate")
	private String endDate;

	public static final String ENDDATE_NOLIMIT = "nolimit";

	public PayInfo() {
	}

	public PayInfo(String cdKey, int payFlag, String endDate) {
		this.cdKey = cdKey;
		this.payFlag = payFlag;
		this.endDate = endDate;
	}

	public final void setPayFlag(int payFlag) {
		this.payFlag = payFlag;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final void setCdKey(String cdKey) {
		this.cdKey = cdKey;
	}

	public final boolean isValid() {
		return (this.payFlag != PayPersistence.FLAG_NO_VALID);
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

	public final boolean isNoLimit() {
		return ENDDATE_NOLIMIT.equals(this.endDate);
	}

}
