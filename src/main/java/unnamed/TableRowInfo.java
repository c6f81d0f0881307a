/*
 * Adapts a Columns element to ColumnSet, reading each value fresh and converting it to a Boolean
 * or Long, or null when the source is missing. Column ranges wrap each Column in a TableCellInfo,
 * keeping list order.
 */
package unnamed;

import java.util.List;

public final class TableRowInfo extends ColumnSet {
        private Columns properties = null;

        TableRowInfo(Columns properties) {
            super();
            this.properties = properties;
        }

        @Override
        public final Boolean isBorderless() {
            Boolean result;
            // Borderless is taken from the separator flag.
            OnOffValue value = this.properties.getSeparator();
            if (value == null) {
                result = null;
            } else {
                result = value.getBooleanValue();
            }
            return result;
        }

        @Override
        public final Long getRowHeight() {
            Long result;
            // Row height is the columns element's number value, converted to a Long.
            DecimalValue count = this.properties.getNumber();
            if (count == null) {
                result = null;
            } else {
                result = count.getLongValue();
            }
            return result;
        }

        @Override
        public final Long getCellSpacing() {
            Long result;
            // Cell spacing reads the same kind of space value that TableCellInfo uses for its
            // minimum.
            LongValueChoice twips = this.properties.getSpace();
            if (twips == null) {
                result = null;
            } else {
                result = twips.getLongValue();
            }
            return result;
        }

        @Override
        public final SizeRange[] getColumnRanges() {
            SizeRange[] result = null;
            List<Column> cells = this.properties.getColumns();
            // A missing or empty list yields null rather than an empty array, so callers must
            // check for null.
            if (cells != null && cells.size() != 0) {
                result = new SizeRange[cells.size()];
                for (int i = 0; i < cells.size(); ++i) {
                    Column t = cells.get(i);
                    result[i] = new TableCellInfo(t);
                }
            }
            return result;
        }

        @Override
        public final Boolean isAutoFit() {
            Boolean result;
            // Auto-fit is taken from the equal-width flag.
            OnOffValue value = this.properties.getEqualWidth();
            if (value == null) {
                result = null;
            } else {
                result = value.getBooleanValue();
            }
            return result;
        }
    }
