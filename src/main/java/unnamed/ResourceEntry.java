/*
 * Adapts a TableCellPropertiesChange. It returns the author, the id as a Long and the date as a
 * java.util.Date, plus the change's cell properties wrapped in a new CellPropertiesView per call.
 * Each result is null when that part of the source is absent.
 */
package unnamed;

import java.util.Date;

public final class ResourceEntry extends CellPropertiesRevision {

    private TableCellPropertiesChange source;

    public ResourceEntry(TableCellPropertiesChange source) {

        this.source = source;
    }

    @Override
    public final String getAuthor() {
        return source.getAuthor();
    }

    @Override
    public final Long getTimeBase() {
        DecimalValue id = source.getId();
        return id != null ? id.getLongValue() : null;
    }

    @Override
    public final CellProperties getCellProperties() {
        TableCellPropertiesCore cellProperties = source.getTcPr();
        return cellProperties == null ? null : new CellPropertiesView(cellProperties);
    }

    @Override
    public final Date getDate() {
        DateValue date = source.getDate();
        return date == null ? null : date.toDate();
    }
}
