/*
 * Holds an order record that Gson maps under the same JSON names as OrderInfo, apart from channel.
 * Order id, package, language and rule type are public and have setters. Product type, product id,
 * purchase time, state and token are private with no getters, so only the full constructor or Gson
 * sets them.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OrderRecord  {
	
	@Expose
	@SerializedName("order_id")
	public String orderId;

	@Expose
	@SerializedName("product_type")
	private String productType;
	
	@Expose
	@SerializedName("package")
	public String packageName;
	
	@Expose
	@SerializedName("product_id")
	private String productId;
	
	@Expose
	@SerializedName("purchase_time")
	private long purchaseTime;
	
	/**
	 * Gson reads and writes purchase_state through this field, though no method of the class reads
	 * it.
	 */
	@SuppressWarnings("unused")
	@Expose
	@SerializedName("purchase_state")
	private int purchaseState;
	
	@Expose
	@SerializedName("purchase_token")
	private String purchaseToken;
	
	@Expose
	@SerializedName("language")
	public String language;
	
	@Expose
	@SerializedName("rule_type")
	public String ruleType;


	public OrderRecord(){}
	
	
	/**
	 * The rule argument fills ruleType, and every value, including purchaseTime, is stored as
	 * given without any check.
	 */
	public OrderRecord(String orderId, String productType, String packageName,
			String productId, long purchaseTime, int purchaseState,
			String purchaseToken, String language, String rule) {
		this.orderId = orderId;
		this.productType = productType;
		this.packageName = packageName;
		this.productId = productId;
		this.purchaseTime = purchaseTime;
		this.purchaseState = purchaseState;
		this.purchaseToken = purchaseToken;
		this.language = language;
		this.ruleType = rule;
	} 

	/**
	 * These setters overwrite fields that are already public and do no checks, so null or empty
	 * values are stored as they are.
	 */
	public final void setLanguage(String language) {
		this.language = language;
	}

	
	/**
	 * @param orderId the orderId to set
	 */
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	
	/**
	 * @param packageName the packageName to set
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	
	/**
	 * @param ruleType the ruleType to set
	 */
	public final void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	

}
