package unnamed;

import java.util.List;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The table panel's delete-table item: takes out the table that holds the caret, as one undo
 * step.
 */
public final class TableActionA extends WriterCommand {

    @Override
    public final void execute(ViewWrapper item) {
        TextDocument document = writer.getDocument();
        int position = writer.getTextEditor().getSelection().getStart();
        CharRange table = document.getTableHelper().findTable(position);
        if (table != null) {
            delete(writer, java.util.Collections.singletonList(table), "delete table");
        }
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(isInTable(writer));
    }

    /** Whether the caret stands in a table of a document that takes edits. */
    static boolean isInTable(Writer writer) {
        TextDocument document = writer.getDocument();
        return document != null && document.isEditable() && !writer.getViewState().hasMode(12)
                && writer.getTextEditor().getSelection().getSelectionMode() != 0;
    }

    /** Deletes the ranges, last first, as one undo step, and puts the caret where the first began. */
    static void delete(Writer writer, List<CharRange> ranges, String hint) {
        TextEditor editor = writer.getTextEditor();
        TextDocument document = editor.getDocument();
        Story body = document.getBody();
        document.beginEdit(false);
        try {
            for (int i = ranges.size() - 1; i >= 0; i--) {
                body.delete(ranges.get(i).getStart(), ranges.get(i).getEnd());
            }
        } finally {
            document.endEdit(hint, false);
        }
        int caret = Math.min(ranges.get(0).getStart(), body.getLength());
        editor.getTextLayout().reload();
        editor.getTextLayout().select(body, caret, caret);
        editor.invalidate();
        writer.refreshShell();
    }
}
