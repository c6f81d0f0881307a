/*
 * Selects the body story from 0 to the layout's text length, then redraws; with no editor,
 * document or body, nothing happens.
 */
package cn.norvavio.moffice.writer.shell.command.textedit;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.TextDocument;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Selects the whole main text of the document. */
public final class SelectAllCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null || document.getBody() == null) {
            return;
        }
        // The end is the layout's length, not the body string's.
        editor.getTextLayout().select(document.getBody(), 0, editor.getTextLayout().getTextLength());
        editor.invalidate();
    }
}
