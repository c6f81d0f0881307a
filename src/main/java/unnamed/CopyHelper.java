package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.norvavio.moffice.writer.Writer;

/**
 * Copies the writer's selected text to the system clipboard. A caret with nothing selected leaves
 * the clipboard as it was.
 */
public final class CopyHelper {
    private final Writer writer;

    public CopyHelper(Writer writer) {
        this.writer = writer;
    }

    /** The arguments are not read; the selection is what is copied. */
    public void copy(String... unused) {
        IParagraphSession selection = writer.getTextEditor().getSelection();
        if (!selection.hasSelection()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) writer.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, selection.getText()));
    }
}
