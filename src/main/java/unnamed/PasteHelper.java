package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * Pastes the system clipboard's text into a writer's document in place of its selection, and
 * puts the caret after it. The document holds plain text, so the pasted text always takes on the
 * look of where it lands, whether or not the source formatting is asked for.
 */
public final class PasteHelper {
    private final Writer writer;

    public PasteHelper(Writer writer) {
        this.writer = writer;
    }

    public void paste(Writer target, boolean keepSourceFormat) {
        ClipboardManager clipboard = (ClipboardManager) writer.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        TextEditor editor = target.getTextEditor();
        TextDocument document = editor.getDocument();
        if (clip == null || clip.getItemCount() == 0 || document == null || document.getBody() == null) {
            return;
        }
        CharSequence pasted = clip.getItemAt(0).coerceToText(writer);
        if (pasted == null || pasted.length() == 0) {
            return;
        }
        // The body ends its paragraphs with \r.
        String text = pasted.toString().replace("\r\n", "\r").replace('\n', '\r');
        IParagraphSession selection = editor.getSelection();
        int start = selection.getStart();
        // In a table cell the pasted paragraphs stay in the cell, as its lines.
        if (TextEditor.isInCell(document.getBody().getText(), start)) {
            text = text.replace('\r', '\u000b');
        }
        // One step that Undo takes out, and an edit that the document is saved for.
        document.beginEdit(false);
        try {
            document.getBody().replace(start, selection.getEnd(), text);
        } finally {
            document.endEdit("paste", false);
        }
        editor.getTextLayout().reload();
        editor.getTextLayout().select(document.getBody(), start + text.length(), start + text.length());
        editor.restoreLayout();
    }
}
