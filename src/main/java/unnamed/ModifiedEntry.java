/*
 * Adapts a RunPropertiesChange2 to the modification interface. It returns the author, the id as a
 * Long and the date as a java.util.Date, each null when the source attribute is absent.
 */
package unnamed;

import java.util.Date;

public final class ModifiedEntry extends ModifiedBase {

    private RunPropertiesChange2 source;

    public ModifiedEntry(RunPropertiesChange2 source) {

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
