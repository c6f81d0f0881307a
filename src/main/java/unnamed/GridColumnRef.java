package unnamed;

/**
 * One gridCol of a tblGrid as a TableRowRef: its width (w, in twips), or null when the column
 * leaves it out.
 */
public final class GridColumnRef extends TableRowRef {
    private final GridColumnElement source;

    public GridColumnRef(GridColumnElement source) {
        this.source = source;
    }

    @Override
    public final Long getRowNumber() {
        LongValueChoice width = this.source.getW();
        return width == null ? null : width.getLong();
    }
}
