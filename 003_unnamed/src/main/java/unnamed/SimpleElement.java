package unnamed;

/**
 * Reads the attribute as a long integer through LongValue.
 */
public final class SimpleElement extends LongValue {

	public SimpleElement(XmlAttribute attr) {
		super(attr);
	}
}
