package unnamed;

/**
 * A value that is either the keyword "auto" or an integer.
*/
public final class AutoOrIntegerValue extends ValueNode {

	private AutoKeyword autoKeyword;
	private HexColorRgb integerValue;

	/**
	 * Both helpers read the same attribute. getEnum and getInteger are separate views of that one
	 * value.
	 */
	public AutoOrIntegerValue(final XmlAttribute attr) {
		super(attr);
		autoKeyword = new AutoKeyword(attr);
		integerValue = new HexColorRgb(attr);
	}

	/** Returns the "auto" keyword value of the attribute. */
	public final AutoKeyword.AutoKeywordValue getAutoValue() {
		return (AutoKeyword.AutoKeywordValue)autoKeyword.getEnum();
	}

	/** Returns the corresponding StringEnum of the "auto" value. */
	@Override
	public final StringEnum getEnum() {
		// Returns the "auto" lookup result only. The integer form is read through getInteger.
		return getAutoValue();
	}

	/** Returns the integer value. */
	@Override
	public final Integer getInteger() {
		return integerValue.getInteger();
	}
}
