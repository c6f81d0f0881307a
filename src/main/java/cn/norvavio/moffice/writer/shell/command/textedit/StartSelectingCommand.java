package cn.norvavio.moffice.writer.shell.command.textedit;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.TextDocument;
import unnamed.TextLayout;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Starts a selection at the caret: the word that the caret stands in or after, or the next
 * character where there is no word; the selection handles then show to widen it.
 */
public final class StartSelectingCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null || document.getBody() == null) {
            return;
        }
        TextLayout layout = editor.getTextLayout();
        int length = layout.getTextLength();
        String text = layout.getText(0, length);
        int start = Math.min(layout.getSelectionStart(), length);
        int end = start;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < length && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        if (start == end && end < length) {
            end++;
        }
        layout.select(document.getBody(), start, end);
        editor.getSelectionHandler().setHandlesVisible(true);
        editor.invalidate();
    }
}
