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

    public final int getTableCount() {
        return tables.size();
    }

    public final void dispose() {
        tables.clear();
        document = null;
    }
}
