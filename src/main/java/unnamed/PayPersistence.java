package unnamed;

/**
 * Pay info persistence.
 */
public abstract class PayPersistence {

	/**
	 * These are bits and may be combined, for example 1|2|4 = 7.
	 */
	public final static int FLAG_NO_VALID = 0; // no flag set
	public final static int FLAG_KEY = 1 << 0; // flag bit 1
	public final static int FLAG_DOWNSAVE = 1 << 1; // flag bit 2
	public final static int FLAG_OUTPUT = 1 << 2; // flag bit 4

	/**
	 * Update pay info.
	 * 
	 * @param cdKey
	 *            cd key
	 * @param payFlag
	 *            pay flags
	 * @param endDate
	 *            end date
	 */
	public void update(String cdKey, int payFlag, String endDate) {

	} // update()

	/**
	 * Clear pay info.
	 */
	public void clear() {

	} // clear()

	/**
	 * Get pay info.
	 * 
	 * @return pay info, may be null
	 */
	public abstract PayInfo getPayInfo();

	/**
	 * Is saved (already exists).
	 * 
	 * @return true if saved, false otherwise
	 */
	public boolean isPersist() {
		return false;
	} // isPersist()

	/** 是否具有非空 cd key */
	public final boolean hasCdKey() {
		// Null-safe. Every flag check goes through this, so a flag without a non-empty key counts
		// as unset.
		if (getPayInfo() != null) {
			String cdKey = getPayInfo().getCdKey();
			return (cdKey != null && cdKey.length() > 0);
		}
		return false;
	} // hasCdKey()

	/** 是否具有标记 2 */
	public final boolean hasFlagTwo() {
		return (hasCdKey()) && ((getPayInfo().getPayFlag() & FLAG_DOWNSAVE) != 0);
	} // hasFlagTwo()

	/** 是否具有标记 4 */
	public final boolean hasFlagFour() {
		return ((hasCdKey()) && ((getPayInfo().getPayFlag() & FLAG_OUTPUT) != 0));
	} // hasFlagFour()

	/**
	 * Load.
	 */
	public void load() {

	} // load()

	/**
	 * Save.
	 */
	public void save() {

	} // save()

	/** 是否拥有任一付费标记 */
	public final boolean hasAnyFlag() {
		// Needs a non-null pay info and a non-empty key as well as at least one flag bit.
		return (getPayInfo() != null && (this.hasFlagOne() || this.hasFlagTwo() || this.hasFlagFour()));
	} // hasAnyFlag()

	/** 是否具有标记 1 */
	public final boolean hasFlagOne() {
		return (hasCdKey()) && ((getPayInfo().getPayFlag() & FLAG_KEY) != 0);
	} // hasFlagOne()
}
