package cn.norvavio.moffice.writer.shell.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

import unnamed.Story;
import unnamed.ShellPanel;
import unnamed.TextDocument;
import unnamed.TextLayout;

/**
 * The table bar under the toolbars: deletes the column, the row or the whole table that holds the
 * caret. In the main text a cell ends with a cell mark (7) and a row with a paragraph mark right
 * after its last cell's. On a phone the bar goes as soon as the caret leaves the table.
 */
public class PhoneTablePanel extends ShellPanel {
    private static final char CELL_MARK = 7;
    protected final Writer writer;
    private final TextDocument document;
    private final TextLayout layout;
    private final View[] buttons = new View[3];

    public PhoneTablePanel(Writer writer, TextDocument document, TextLayout layout) {
        super(newRoot(writer));
        this.writer = writer;
        this.document = document;
        this.layout = layout;
        LinearLayout bar = new LinearLayout(writer);
        int[] icons = { R.drawable.phone_writer_operatetable_delcol, R.drawable.phone_writer_operatetable_delrow,
                R.drawable.phone_writer_operatetable_deltable };
        int[] words = { R.string.public_table_delete_column, R.string.public_table_delete_row, R.string.public_table_delete };
        for (int i = 0; i < icons.length; i++) {
            final int action = i;
            Button button = new Button(writer);
            button.setText(words[i]);
            button.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    run(action);
                }
            });
            buttons[i] = button;
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(bar);
        root.setVisibility(View.GONE);
    }

    private static ViewGroup newRoot(Writer writer) {
        FrameLayout root = new FrameLayout(writer);
        ((ViewGroup) writer.findViewById(R.id.writer_funtoolbar_group)).addView(root);
        return root;
    }

    /** The text's row that holds position, as {start, end}; null outside a table. */
    static int[] rowAt(String text, int position) {
        int start = position;
        while (start > 0 && text.charAt(start - 1) != '\r' && text.charAt(start - 1) != '\f') {
            start--;
        }
        int end = text.indexOf('\r', position);
        if (end <= start || text.charAt(end - 1) != CELL_MARK) {
            return null;
        }
        return new int[] { start, end + 1 };
    }

    /** The rows of the table that holds position, top to bottom; null outside a table. */
    static java.util.List<int[]> tableAt(String text, int position) {
        int[] row = rowAt(text, position);
        if (row == null) {
            return null;
        }
        java.util.LinkedList<int[]> rows = new java.util.LinkedList<int[]>();
        rows.add(row);
        for (int[] above = row[0] > 0 ? rowAt(text, row[0] - 1) : null; above != null && above[1] == rows.getFirst()[0];
                above = above[0] > 0 ? rowAt(text, above[0] - 1) : null) {
            rows.addFirst(above);
        }
        for (int[] below = rowAt(text, rows.getLast()[1]); below != null && below[0] == rows.getLast()[1]
                && rows.getLast()[1] < text.length(); below = rowAt(text, rows.getLast()[1])) {
            rows.addLast(below);
        }
        return rows;
    }

    /** Runs action 0 delete column, 1 delete row, 2 delete table at the caret. */
    final void run(int action) {
        Story body = document.getBody();
        if (body == null) {
            return;
        }
        String text = body.getText();
        int caret = Math.min(layout.getCursorPosition(), text.length());
        java.util.List<int[]> rows = tableAt(text, caret);
        if (rows == null) {
            return;
        }
        int[] row = rowAt(text, caret);
        int newCaret = row[0];
        if (action == 1) {
            body.delete(row[0], row[1]);
        } else if (action == 2) {
            newCaret = rows.get(0)[0];
            body.delete(newCaret, rows.get(rows.size() - 1)[1]);
        } else {
            int column = 0;
            for (int i = row[0]; i < caret; i++) {
                if (text.charAt(i) == CELL_MARK) {
                    column++;
                }
            }
            // Bottom up, so that the rows above keep their places.
            for (int r = rows.size() - 1; r >= 0; r--) {
                int before = body.getText().length();
                deleteCell(body, text, rows.get(r), column);
                if (rows.get(r)[1] <= row[0]) {
                    newCaret -= before - body.getText().length();
                }
            }
        }
        layout.notifyDataSetChanged();
        layout.select(body, newCaret, newCaret);
        writer.getTextEditor().invalidate();
        refresh();
    }

    /** Deletes the row's cell at column; a row of that one cell goes whole. */
    private static void deleteCell(Story body, String text, int[] row, int column) {
        int cellStart = row[0];
        int index = 0;
        for (int i = row[0]; i < row[1] - 1; i++) {
            if (text.charAt(i) == CELL_MARK) {
                if (index == column) {
                    if (cellStart == row[0] && i == row[1] - 2) {
                        body.delete(row[0], row[1]);
                    } else {
                        body.delete(cellStart, i + 1);
                    }
                    return;
                }
                index++;
                cellStart = i + 1;
            }
        }
    }

    /** Whether the caret stands in a table. */
    protected final boolean isInTable() {
        Story body = document.getBody();
        String text = body == null ? "" : body.getText();
        return rowAt(text, Math.min(layout.getCursorPosition(), text.length())) != null;
    }

    @Override
    public void refresh() {
        if (!isInTable()) {
            dismiss();
        }
    }

    protected final void setButtonsEnabled(boolean enabled) {
        for (View button : buttons) {
            button.setEnabled(enabled);
        }
    }
}
