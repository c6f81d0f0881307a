package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A data tab grid, which supplies its items; and the sort commands of those grids. */
public interface StyleGridProvider {
    List<MenuItem> buildItems();

    /** Sorts the selected rows ascending by the selection's first column. */
    final class ActionA extends SortCommand {
        public ActionA() {
            super(true);
        }
    }

    /** Sorts the selected rows descending by the selection's first column. */
    final class ActionB extends SortCommand {
        public ActionB() {
            super(false);
        }
    }

    /**
     * Reorders the rows of the selection by the values of its first column: numbers before text,
     * text without regard to case, empty cells last whatever the order. Each row moves whole
     * within the selection, in one step of the undo history.
     */
    abstract class SortCommand extends PanelEnvironment.Command {
        private final boolean ascending;

        SortCommand(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public void execute(ViewWrapper item) {
            final BookHolder sheet = getSheet();
            if (sheet == null) {
                return;
            }
            if (!isEditable()) {
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
                return;
            }
            SelectedRange range = sheet.getSelection();
            int firstRow = range.start.row;
            int lastRow = range.end.row;
            if (range.isFullColumn()) {
                SelectionInfo used = sheet.getSelectionInfo();
                firstRow = Math.max(firstRow, used.getStartRow());
                lastRow = Math.min(lastRow, used.getEndRow());
            }
            if (firstRow < 0 || lastRow <= firstRow) {
                return;
            }
            final int firstCol = range.start.col;
            final int lastCol = range.end.col;
            List<Object[][]> rows = new ArrayList<Object[][]>();
            for (int row = firstRow; row <= lastRow; row++) {
                Object[][] cells = new Object[lastCol - firstCol + 1][];
                for (int col = firstCol; col <= lastCol; col++) {
                    cells[col - firstCol] = read(sheet, row, col);
                }
                rows.add(cells);
            }
            Collections.sort(rows, new Comparator<Object[][]>() {
                @Override
                public int compare(Object[][] a, Object[][] b) {
                    return compareKeys(a[0][0], b[0][0]);
                }
            });
            SheetController book = getBook();
            book.getTransaction().start();
            for (int i = 0; i < rows.size(); i++) {
                Object[][] cells = rows.get(i);
                for (int col = firstCol; col <= lastCol; col++) {
                    write(sheet, firstRow + i, col, cells[col - firstCol]);
                }
            }
            book.getTransaction().commit();
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.AutoupdateToolbar);
        }

        /** The cell's sort key (a Double, a String or null when empty) and its text. */
        private static Object[] read(BookHolder sheet, int row, int col) {
            if (sheet.getCellType(row, col) == 0) {
                return new Object[] { null, null };
            }
            String text = sheet.getCellText(row, col);
            try {
                Double.parseDouble(text.trim());
                return new Object[] { Double.valueOf(sheet.getCellNumericValue(row, col)), text };
            } catch (NumberFormatException e) {
                return new Object[] { text, text };
            }
        }

        private static void write(BookHolder sheet, int row, int col, Object[] cell) {
            if (cell[0] instanceof Double) {
                sheet.setCellNumericValue(row, col, ((Double) cell[0]).doubleValue());
            } else {
                sheet.setCellRawValue(row, col, cell[1] == null ? "" : (String) cell[1]);
            }
        }

        final int compareKeys(Object a, Object b) {
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : 1) : -1;
            }
            int order;
            if (a instanceof Double && b instanceof Double) {
                order = ((Double) a).compareTo((Double) b);
            } else if (a instanceof Double || b instanceof Double) {
                order = a instanceof Double ? -1 : 1;
            } else {
                order = ((String) a).compareToIgnoreCase((String) b);
            }
            return ascending ? order : -order;
        }

        @Override
        protected boolean isEnabled() {
            return isEditable();
        }
    }
}
