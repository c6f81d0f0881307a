package unnamed;

import java.util.Date;

/**
 * A tblPrExChange read as a revision: its author, date and id, and the row's table property
 * exceptions as they stood before the change. A missing value gives null.
 */
public final class TableExceptionRevision extends HeaderFooterNode {
    private final TablePropertiesExceptionChange source;

    public TableExceptionRevision(TablePropertiesExceptionChange source) {
        this.source = source;
    }

    @Override
    public final String getAuthorName() {
        return this.source.getAuthor();
    }

    @Override
    public final Date getDate() {
        DateValue date = this.source.getDate();
        return date == null ? null : date.toDate();
    }

    @Override
    public final Long getExtentWidth() {
        SimpleElement id = this.source.getId();
        return id == null ? null : id.getLongValue();
    }

    @Override
    public final TableCellProperties getSectionProperties() {
        TablePropertiesException previous = this.source.getTblPrEx();
        return previous == null ? null : new TablePropertiesExceptionView(previous, null);
    }
}
