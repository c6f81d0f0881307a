/*
 * Wraps an attribute whose value ByteValue reads, and adds no behaviour.
 */
package unnamed;

public final class NoteElement extends ByteValue {

	public NoteElement(XmlAttribute attr) {
		super(attr);
	}
}
