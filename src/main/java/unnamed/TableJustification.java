/*
 * Wraps a jc node for tables and turns its val attribute into a TableJustificationType enum
 * constant.
 */
package unnamed;

/**
 * TableJustification
 * Table Justification
 */
public final class TableJustification extends Element
{
    public static final Class<?> elementClass = TableJustification.class;
    private static final String[] elementNames = new String[]{"jc",};

    public TableJustification(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Returns null when val is absent. Otherwise the result of getEnum() is cast to
     * TableJustificationValue.
     */
    public final TableJustificationType.TableJustificationValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : (TableJustificationType.TableJustificationValue)new TableJustificationType(att).getEnum();
    }
}
