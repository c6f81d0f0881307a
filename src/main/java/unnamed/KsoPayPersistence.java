/*
 * Stores pay info as three string entries (key, flag, end date) in one map saved under a fixed
 * name through AppPreferences.FileStorage. load replaces the cache with the stored map and copies
 * its entries into payInfo; save writes payInfo back into the cache and stores the whole map.
 * clear stores an emptied map and leaves payInfo as it is.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * Persists pay info as a string map through {@link AppPreferences.FileStorage}.
 */
public final class KsoPayPersistence extends PayPersistence {

	protected AppPreferences.FileStorage store; // storage
	protected Context context; // context
	protected HashMap<String, String> cache = new HashMap<String, String>(); // cache
	/**
	 * Created up front, so getPayInfo does not return null here.
	 */
	private PayInfo payInfo = new PayInfo();

	public KsoPayPersistence(Context context) {
		this.context = context;
		this.store = new AppPreferences.FileStorage(context);
	} // KsoPayPersistence()

	@Override
	public final void update(String cdkey, int payFlag, String endDate) {
		if (null == this.payInfo) {
			this.payInfo = new PayInfo();
		} // if

		this.payInfo.setCdKey(cdkey);
		this.payInfo.setPayFlag(payFlag);
		this.payInfo.setEndDate(endDate);
	} // update()

	@Override
	public final void clear() {
		this.cache.clear();
		// The emptied map is written under the same name; the in-memory payInfo is kept.
		this.store.save("pay_persist_kso", this.cache);
	} // clear()

	@Override
	public final PayInfo getPayInfo() {
		return this.payInfo;
	} // getPayInfo()

	@Override
	public final boolean isPersist() {
		if (this.store.exists("pay_persist_kso")) {
			return true;
		} else {
			return false;
		}
	} // isPersist()

	@Override
	public final void load() {
		if (null != this.cache) {
			this.cache.clear();
		}

		this.cache = (HashMap<String, String>) this.store.load("pay_persist_kso");
		// When nothing is stored, an empty map makes the lookups below return null.
		if (null == this.cache) {
			this.cache = new HashMap<String, String>();
		}
		this.payInfo.setCdKey((String) this.cache.get("KSOKEY"));
		// The flag is set only when present; save writes it with String.valueOf, so 7 is stored as
		// "7" and read back as 7, while non-numeric text makes Integer.valueOf throw.
		if (this.cache.get("KSOKEYPAYFLAG") != null) {
			this.payInfo.setPayFlag(Integer.valueOf((String) this.cache.get("KSOKEYPAYFLAG")));
		}
		this.payInfo.setEndDate((String) this.cache.get("KSOKEYENDDATE"));
	} // load()

	@Override
	public final void save() {
		this.cache.put("KSOKEY", payInfo.getCdKey());
		this.cache.put("KSOKEYPAYFLAG", String.valueOf(payInfo.getPayFlag()));
		this.cache.put("KSOKEYENDDATE", payInfo.getEndDate());
		this.store.save("pay_persist_kso", this.cache);
	} // save()
	
} // class KsoPayPersistence
