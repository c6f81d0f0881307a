package unnamed;

/**
 * A table cell as the visitor sees it: the nesting level of its table, its tcPr with the tracked
 * change of them, and its text direction as a code. A cell-end node made from the level alone has
 * no element behind it, so it gives no properties.
 */
public final class TableCellView extends TableCellBase {
    private final int level;
    private final WordTableCell cell;

    public TableCellView(int level, WordTableCell cell) {
        this.level = level;
        this.cell = cell;
    }

    public TableCellView(int level, DocumentContext part) {
        this(level, (WordTableCell) null);
    }

    private TableCellPropertiesElement properties() {
        return this.cell == null ? null : this.cell.getTcPr();
    }

    @Override
    public final int getCellIndex() {
        return this.level;
    }

    @Override
    public final TableBase2 getCellShading() {
        TableCellPropertiesElement properties = properties();
        return properties == null ? null : new TableBaseAdapter(properties);
    }

    /** The index of the textDirection value, from 1, or 0 when the cell sets none. */
    @Override
    public final char getTextDirection() {
        TableCellPropertiesElement properties = properties();
        TextDirectionElement direction = properties == null ? null : properties.getTextDirection();
        TextDirectionType.TextDirectionKind value = direction == null ? null : direction.getVal();
        return value == null ? 0 : (char) value.index;
    }

    /** The cell's content is streamed to the visitor by its own handlers, so none is held here. */
    @Override
    public final ChildrenHolder[] getCellBorders() {
        return new ChildrenHolder[0];
    }
}
