package unnamed;

/**
 * A second view of a table element, bound to the same node as the table and rebound with it,
 * through which the table's children can be read on their own.
 */
public final class TableHolder extends XmlElement {
    public TableHolder(final XmlNode node) {
        super(node);
    }
}
