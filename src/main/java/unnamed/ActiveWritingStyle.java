/*
 * Wraps a single activeWritingStyle XML node with no context and adds no accessors of its own.
 */
package unnamed;

public class ActiveWritingStyle extends XmlElement implements Cloneable {
    public ActiveWritingStyle(XmlNode node) {
        context = null;
        this.node = node;
    }

    private final static String[] elementNames = {"activeWritingStyle"};
    public static final Class<?> elementClass = ActiveWritingStyle.class;
}
