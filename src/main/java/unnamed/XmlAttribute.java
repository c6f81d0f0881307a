package unnamed;

/**
 * An attribute of an XmlNode: a name (local, without its prefix) or a token id, and its value.
 * It is a node itself, so the readers that look attributes up by id can use the toXxx readers.
 */
public class XmlAttribute extends XmlNode {
    private XmlNode owner;

    public XmlAttribute(final String namespaceURI, final String name, final String value) {
        super(namespaceURI, name);
        setText(value);
    }

    public XmlAttribute(final int tag, final String value) {
        super(tag);
        setText(value);
    }

    public final String getValue() {
        return getText();
    }

    public final void setValue(final String value) {
        setText(value);
    }

    /** The element that holds this attribute. */
    public final XmlNode getOwner() {
        return this.owner;
    }

    final void setOwner(final XmlNode owner) {
        this.owner = owner;
    }

    /** Checks that the attribute has a value to read. */
    public final void validate() {
        if (getText() == null) {
            throw new IllegalStateException("attribute " + getName() + " has no value");
        }
    }
}
