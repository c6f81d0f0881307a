/*
 * Adapts a TablePropertiesChange. It returns the author, the id as a Long and the date as a
 * java.util.Date, plus the change's table properties wrapped in a new DrawingBase per call. Each
 * result is null when that part of the source is absent.
 */
package unnamed;

import java.util.Date;

public final class SectionEntry extends SectionBase {

    private TablePropertiesChange source;

    public SectionEntry(TablePropertiesChange source) {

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
    public final TableProperties getTableProperties() {
        TablePropertiesElement tableProperties = source.getTblPr();
        return tableProperties != null ? new DrawingBase(tableProperties) : null;
    }

    @Override
    public final Date getDate() {
        DateValue date = source.getDate();
        return date == null ? null : date.toDate();
    }
}
