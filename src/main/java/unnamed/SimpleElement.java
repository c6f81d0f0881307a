/*
 * A DecimalValue built from an attribute, adding no behavior of its own.
 */
package unnamed;

public final class SimpleElement extends DecimalValue {

	public SimpleElement(XmlAttribute attr) {
		super(attr);
	}
}
