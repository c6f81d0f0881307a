/*
 * Wraps a writeProtection node with a null context and offers no accessors of its own.
 */
package unnamed;

public class WriteProtection extends XmlElement {
    public WriteProtection(XmlNode node) {
        context = null;
        this.node = node;
    }

    private final static String[] elementNames = {"writeProtection"};

    public static final Class<?> elementClass = WriteProtection.class;
}
