/*
 * A tcPr reader with the same getters as TableCellPropertiesBase, plus its own elementClass.
 */
package unnamed;

public class TableCellPropertiesCore extends TableCellPropertiesBase
{
    public static final Class<?> elementClass = TableCellPropertiesCore.class;

    public TableCellPropertiesCore(XmlNode node)
    {
        super(node);
    }

}
