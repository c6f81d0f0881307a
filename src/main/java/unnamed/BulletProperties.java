/*
 * Holds a paragraph's bullet as a kind plus one slot for each kind's value. Setting the kind does
 * not clear the other slots, so a caller reads only the slot that matches getBulletType.
 */
package unnamed;

/**
 * The bullet of a paragraph: its kind and the value that kind carries (an auto-numbering scheme,
 * a bullet character, or a picture).
 */
public final class BulletProperties {
	private BulletType bulletType;
	private Object noneValue;
	private NumberingScheme autoNumScheme;
	private String charValue;
	/**
	 * Typed as Object, so this class does not check what is stored.
	 */
	private Object blipValue;

	/**
	 * A new instance has no bullet, and every value slot is null.
	 */
	public BulletProperties() {
		this.bulletType = BulletType.TextBulletType_buNone;
	}

	public final BulletType getBulletType() {
		return this.bulletType;
	}

	public final void setBulletType(BulletType bulletType) {
		this.bulletType = bulletType;
	}

	public final Object getNoneValue() {
		return this.noneValue;
	}

	public final void setNoneValue(Object noneValue) {
		this.noneValue = noneValue;
	}

	public final NumberingScheme getAutoNumScheme() {
		return this.autoNumScheme;
	}

	public final void setAutoNumScheme(NumberingScheme autoNumScheme) {
		this.autoNumScheme = autoNumScheme;
	}

	public final String getCharValue() {
		return this.charValue;
	}

	public final void setCharValue(String charValue) {
		this.charValue = charValue;
	}

	public final Object getBlipValue() {
		return this.blipValue;
	}

	public final void setBlipValue(Object blipValue) {
		this.blipValue = blipValue;
	}

	/**
	 * getType, getChar, getBulletChar, getScheme and getNumberingScheme are aliases that return
	 * the same fields as the getters above.
	 */
	public final BulletType getType() {
		return this.bulletType;
	}

	public final String getChar() {
		return this.charValue;
	}

	public final String getBulletChar() {
		return this.charValue;
	}

	public final NumberingScheme getScheme() {
		return this.autoNumScheme;
	}

	public final NumberingScheme getNumberingScheme() {
		return this.autoNumScheme;
	}
}
