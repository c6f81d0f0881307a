/*
 * Holds a read-only product entry that Gson fills from JSON. It has no constructor or setters, so
 * each field keeps either its JSON value or its default of 0, null or false. The price is kept as
 * a string, and the JSON key is_purchase maps to the boolean purchase.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetail {

	@Expose
	@SerializedName("count")
	private long count;
	
	@Expose
	@SerializedName("unit")
	private String unit;
	
	@Expose
	@SerializedName("price")
	private String price;
	
	@Expose
	@SerializedName("period")
	private String period;
	
	@Expose
	@SerializedName("is_purchase")
	private boolean purchase;
	
	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("id")
	private String id;
	
	
	public final String getPrice() {
	    return price;
	}

	public final String getUnit() {
	    return unit;
	}

	public final String getPeriod() {
	    return period;
	}

	public final boolean isPurchase() {
	    return purchase;
	}

	public final long getCount() {
	    return count;
	}
	
	public final String getDescription() {
		return description;
	}

	public final String getId() {
	    return id;
	}
}
