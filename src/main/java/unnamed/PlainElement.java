/*
 * Wraps an attribute that StringValue reads as a string, and adds nothing.
 */
package unnamed;

public final class PlainElement extends StringValue {
	public PlainElement(XmlAttribute attr) {
		super(attr);
	}
}
