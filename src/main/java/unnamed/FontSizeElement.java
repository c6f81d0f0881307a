package unnamed;

public final class FontSizeElement extends FloatValue {

	public FontSizeElement(final XmlAttribute attr) {
		super(attr);
	}

	/** Reads the size as a prefixed value, falling back to the defaults. */
	@Override
	public final Float getFloat() {
		// The defaults-based parse runs only when the prefixed parse of the same text returns
		// null.
		Float f = new PrefixString(attrValue).getFloat();
		return f == null ? new FontSizeFromDefaults(attrValue).getFloat() : f;
	}
}
