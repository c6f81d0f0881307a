/*
 * Adapts a ParagraphPropertiesChange to the record interface. It returns the author, the id as a
 * Long and the date as a java.util.Date, each null when the source attribute is absent.
 */
package unnamed;

import java.util.Date;

public final class ItemRecord extends RecordBase {

    private ParagraphPropertiesChange source;

    public ItemRecord(ParagraphPropertiesChange source) {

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
    public final Date getDate() {
        DateValue date = source.getDate();
        return date == null ? null : date.toDate();
    }
}
