/*
 * Page border side for a top node; its constructor leaves context null and node set to the given
 * node.
 */
package unnamed;

public class TopBorder extends PageBorderSide {
    private final static String[] elementNames = new String[]{"top"};

    public static final Class<?> elementClass = TopBorder.class;

    public TopBorder(XmlNode node) {
        super(node);
        context = null;
        this.node = node;
    }
}
