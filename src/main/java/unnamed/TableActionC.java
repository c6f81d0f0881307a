package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The table panel's delete-row item: takes out the row that holds the caret; the table's only row
 * takes the table with it.
 */
public final class TableActionC extends WriterCommand {

    @Override
    public final void execute(ViewWrapper item) {
        int position = writer.getTextEditor().getSelection().getStart();
        TableHelper tables = writer.getDocument().getTableHelper();
        ArrayList<CharRange> rows = tables.findRows(position);
        if (rows.size() == 1) {
            TableActionA.delete(writer, Collections.singletonList(tables.findTable(position)), "delete table");
            return;
        }
        for (CharRange row : rows) {
            if (position >= row.getStart() && position < row.getEnd()) {
                TableActionA.delete(writer, Collections.singletonList(row), "delete row");
                return;
            }
        }
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(TableActionA.isInTable(writer));
    }
}
