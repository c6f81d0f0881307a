package unnamed;

import java.util.ArrayList;

/**
 * Finds the tables of a writer document's main text. In the text a cell ends with a cell mark (7)
 * and a row ends with a paragraph mark right after its last cell's.
 */
public final class TableHelper {
    private static final char CELL_MARK = 7;

    private DocumentEditor document;
    private final ArrayList<CharRange> tables = new ArrayList<CharRange>();

    public TableHelper(DocumentEditor document) {
        this.document = document;
    }

    /** Scans the main text for its tables: each run of rows, up to the first plain paragraph. */
    public final void init() {
        tables.clear();
        String text = document.getFirstSection().getText();
        int tableStart = -1;
        int pieceStart = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == CELL_MARK) {
                if (tableStart < 0) {
                    tableStart = pieceStart;
                }
                pieceStart = i + 1;
            } else if (c == '\r' && i == pieceStart && i > 0 && text.charAt(i - 1) == CELL_MARK) {
                pieceStart = i + 1;
            } else if (c == '\r' || c == '\f') {
                if (tableStart >= 0) {
                    tables.add(new CharRange(tableStart, pieceStart));
                    tableStart = -1;
                }
                pieceStart = i + 1;
            }
        }
        if (tableStart >= 0) {
            tables.add(new CharRange(tableStart, text.length()));
        }
    }

    /** The table that holds position, or null; the text is scanned again first. */
    public final CharRange findTable(int position) {
        init();
        for (CharRange table : tables) {
            if (position >= table.getStart() && position < table.getEnd()) {
                return table;
            }
        }
        return null;
    }

    /** The rows of the table that holds position, in order, each with its end mark; empty outside a table. */
    public final ArrayList<CharRange> findRows(int position) {
        ArrayList<CharRange> rows = new ArrayList<CharRange>();
        CharRange table = findTable(position);
        if (table == null) {
            return rows;
        }
        String text = document.getFirstSection().getText();
        int rowStart = table.getStart();
        for (int i = table.getStart(); i < table.getEnd(); i++) {
            if (text.charAt(i) == '\r' && i > 0 && text.charAt(i - 1) == CELL_MARK) {
                rows.add(new CharRange(rowStart, i + 1));
                rowStart = i + 1;
            }
        }
        if (rowStart < table.getEnd()) {
            rows.add(new CharRange(rowStart, table.getEnd()));
        }
        return rows;
    }

    /** The cells of a row, each with its cell mark, in order. */
    public final ArrayList<CharRange> findCells(CharRange row) {
        ArrayList<CharRange> cells = new ArrayList<CharRange>();
        String text = document.getFirstSection().getText();
        int cellStart = row.getStart();
        for (int i = row.getStart(); i < row.getEnd(); i++) {
            if (text.charAt(i) == CELL_MARK) {
                cells.add(new CharRange(cellStart, i + 1));
                cellStart = i + 1;
            }
        }
        return cells;
    }

    public final int getTableCount() {
        return tables.size();
    }

    public final void dispose() {
        tables.clear();
        document = null;
    }
}
