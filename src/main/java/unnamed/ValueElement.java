/*
 * Wraps an attribute whose value ByteValue reads, and adds nothing.
 */
package unnamed;

public final class ValueElement extends ByteValue {
	
	public ValueElement(final XmlAttribute attr) {
		super(attr);
	}
}
