/*
 * Adapts a Column to a SizeRange by reading its space and width on each call.
 */
package unnamed;

public final class TableCellInfo extends SizeRange {
        private Column cell = null;

        TableCellInfo(Column cell) {
            super();
            this.cell = cell;
        }

        @Override
        public final Long getMinimum() {
            Long result;
            // The minimum comes from the column's space, not from a width; either bound is null
            // when its source value is absent.
            LongValueChoice min = this.cell.getSpace();
            if (min == null) {
                result = null;
            } else {
                result = min.getLongValue();
            }
            return result;
        }

        @Override
        public final Long getMaximum() {
            Long result;
            LongValueChoice width = this.cell.getWidth();
            if (width == null) {
                result = null;
            } else {
                result = width.getLongValue();
            }
            return result;
        }
    }
