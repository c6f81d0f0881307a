/*
 * The caret's column index is found by scanning every row's cells. The cell at that index is then
 * taken from each row and passed to TableActionA.delete as one undo step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The table panel's delete-column item: takes out, in every row, the cell at the caret's cell
 * index; the table's only column takes the table with it.
 */
public final class TableActionB extends WriterCommand {

    @Override
    public final void execute(ViewWrapper item) {
        int position = writer.getTextEditor().getSelection().getStart();
        TableHelper tables = writer.getDocument().getTableHelper();
        ArrayList<CharRange> rows = tables.findRows(position);
        // -1 means the caret was in no cell; columns tracks the widest row.
        int column = -1;
        int columns = 0;
        for (CharRange row : rows) {
            ArrayList<CharRange> cells = tables.findCells(row);
            columns = Math.max(columns, cells.size());
            for (int i = 0; i < cells.size(); i++) {
                // End is exclusive; if several rows match, the last one wins.
                if (position >= cells.get(i).getStart() && position < cells.get(i).getEnd()) {
                    column = i;
                }
            }
        }
        if (column < 0) {
            return;
        }
        // A single-cell widest row means every cell would go, so the table is deleted instead.
        if (columns == 1) {
            TableActionA.delete(writer, Collections.singletonList(tables.findTable(position)), "delete table");
            return;
        }
        ArrayList<CharRange> doomed = new ArrayList<CharRange>();
        for (CharRange row : rows) {
            ArrayList<CharRange> cells = tables.findCells(row);
            // Shorter rows are skipped; e.g. column 2 takes nothing from a two-cell row.
            if (column < cells.size()) {
                doomed.add(cells.get(column));
            }
        }
        TableActionA.delete(writer, doomed, "delete column");
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(TableActionA.isInTable(writer));
    }
}
