/*
 * Adapts a RowPropertiesChange. It returns the author, the id as a Long, the date as a
 * java.util.Date, and the change's row properties wrapped in a new CachedPropertyHolder on each
 * call. Each result is null when that part of the source is missing.
 */
package unnamed;

import java.util.Date;

public final class ReferenceEntry extends ReferenceBase {

    private RowPropertiesChange source;

    ReferenceEntry(RowPropertiesChange source) {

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
    public final PropertyHolder getRowProperties() {
        RowPropertiesElement rowProperties = source.getRowProperties();
        return rowProperties != null ? new CachedPropertyHolder(rowProperties) : null;
    }

    @Override
    public final Date getDate() {
        DateValue date = source.getDate();
        return date == null ? null : date.toDate();
    }
}
