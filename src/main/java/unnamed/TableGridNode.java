package unnamed;

/**
 * The tblGrid of a table as its rows see it: one entry per gridCol with the column width. The
 * grid has no layout row of its own, so getRowContent is null.
 */
public final class TableGridNode extends TableBlock {
    private final TableGridElement source;

    public TableGridNode(TableGridElement source) {
        this.source = source;
    }

    @Override
    public final TableRowRef[] getRowGroups() {
        GridColumnElement[] columns = this.source.getGridCols();
        TableRowRef[] result = new TableRowRef[columns.length];
        for (int i = 0; i < columns.length; i++) {
            result[i] = new GridColumnRef(columns[i]);
        }
        return result;
    }

    @Override
    public final ContentBlock getRowContent() {
        return null;
    }
}
