/*
 * Holds an expired order as six strings that Gson maps under snake_case JSON names, with
 * packageName stored as "package". Only order id, purchase token and product id have getters.
 * toString prints all six fields under the label "ExpireOrderInfo".
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpiredOrderInfo  {
	
	@Expose
	@SerializedName("order_id")
	private String orderId;
	
	@Expose
	@SerializedName("product_type")
	private String productType;
	
	@Expose
	@SerializedName("package")
	private String packageName;
	
	@Expose
	@SerializedName("purchase_token")
	private String purchaseToken;
	
	@Expose
	@SerializedName("product_id")
	private String productId;
	
	@Expose
	@SerializedName("pay_type")
	private String payType;

	/**
	 * The empty constructor lets Gson create the object before it sets the fields; until then
	 * every field is null.
	 */
	public ExpiredOrderInfo(){}
	
	public ExpiredOrderInfo(String orderId, String productType,
			String packageName, String purchaseToken, String productId,
			String payType) {
		this.orderId = orderId;
		this.productType = productType;
		this.packageName = packageName;
		this.purchaseToken = purchaseToken;
		this.productId = productId;
		this.payType = payType;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getPurchaseToken() {
		return purchaseToken;
	}

	public final String getProductId() {
		return productId;
	}
	
	@Override
	public String toString() {
		return "ExpireOrderInfo [orderId=" + orderId + ", productType="
				+ productType + ", packageName=" + packageName
				+ ", purchaseToken=" + purchaseToken + ", productId="
				+ productId + ", payType=" + payType + "]";
	}


}
