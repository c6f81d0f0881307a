/*
 * Holds an order in public fields that Gson maps under snake_case JSON names, with the purchase
 * time as a long and a channel field. The no-arg constructor leaves the strings null and the
 * numbers 0 until Gson fills them.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OrderInfo  {
	
	@SerializedName("order_id")
	@Expose
	public String orderId;

	@Expose
	@SerializedName("product_type")
	public String productType;

	@Expose
	@SerializedName("package")
	public String packageName;
	
	@Expose
	@SerializedName("product_id")
	public String productId;
	
	@Expose
	@SerializedName("purchase_time")
	public long purchaseTime;
	
	/**
	 * purchaseState has no getter; only the full constructor or Gson sets it, and it is still
	 * written to JSON as purchase_state.
	 */
	@SuppressWarnings("unused")
	@Expose
	@SerializedName("purchase_state")
	private int purchaseState;
	
	@Expose
	@SerializedName("purchase_token")
	public String purchaseToken;
	
	@Expose
	@SerializedName("language")
	public String language;
	
	@Expose
	@SerializedName("rule_type")
	public String ruleType;
	
	@Expose
	@SerializedName("channel")
	public String channel;


	public OrderInfo(){}
	
	/**
	 * The rule argument fills ruleType, and every value is stored as given without any check.
	 */
	public OrderInfo(String orderId, String productType, String packageName,
			String productId, long purchaseTime, int purchaseState,
			String purchaseToken, String language, String rule, String channel) {
		this.orderId = orderId;
		this.productType = productType;
		this.packageName = packageName;
		this.productId = productId;
		this.purchaseTime = purchaseTime;
		this.purchaseState = purchaseState;
		this.purchaseToken = purchaseToken;
		this.language = language;
		this.ruleType = rule;
		this.channel = channel;
	}
	 

}
