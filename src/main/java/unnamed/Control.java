/*
 * Wraps a control XML node; it only stores the node and adds no accessors of its own.
 */
package unnamed;

public class Control extends XmlElement {
    public Control(XmlNode node) {
        context = null;
        this.node = node;
    }

    private static final String[] ELEMENT_NAMES = { "control" };

    public static final Class<?> TYPE = Control.class;
}
