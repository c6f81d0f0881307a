package cn.norvavio.moffice.writer.shell.command.textedit;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.Story;
import unnamed.TextDocument;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Base of the text editor's caret and delete commands: each works out the new selection from the
 * body text and the selection now, and the caret is then kept on screen. Paragraphs end at a
 * paragraph mark (\r) or a page break (\f).
 */
abstract class CaretCommand extends WriterCommand {
    /** The selection to make, as {start, end}, or null to leave it. */
    abstract int[] target(String text, int start, int end, int id);

    @Override
    public void execute(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        TextDocument document = editor == null ? null : editor.getDocument();
        if (document == null || document.getBody() == null) {
            return;
        }
        Story body = document.getBody();
        String text = body.getText();
        int start = Math.min(editor.getTextLayout().getSelectionStart(), text.length());
        int end = Math.max(start, Math.min(editor.getTextLayout().getSelectionEnd(), text.length()));
        int[] selection = target(text, start, end, item.getId());
        if (selection != null) {
            editor.getTextLayout().select(body, selection[0], selection[1]);
            editor.ensureCursorVisible();
            editor.invalidate();
        }
    }

    static boolean isParagraphEnd(char c) {
        return c == '\r' || c == '\f';
    }

    static int paragraphStart(String text, int position) {
        while (position > 0 && !isParagraphEnd(text.charAt(position - 1))) {
            position--;
        }
        return position;
    }

    /** The position of the paragraph's mark, or the text's end for the last paragraph. */
    static int paragraphEnd(String text, int position) {
        while (position < text.length() && !isParagraphEnd(text.charAt(position))) {
            position++;
        }
        return position;
    }

    /** The start of the word before position, past the spaces before it. */
    static int wordStart(String text, int position) {
        while (position > 0 && !Character.isLetterOrDigit(text.charAt(position - 1)) && !isParagraphEnd(text.charAt(position - 1))) {
            position--;
        }
        while (position > 0 && Character.isLetterOrDigit(text.charAt(position - 1))) {
            position--;
        }
        return position;
    }

    /** The end of the word after position, past the spaces before it. */
    static int wordEnd(String text, int position) {
        while (position < text.length() && !Character.isLetterOrDigit(text.charAt(position)) && !isParagraphEnd(text.charAt(position))) {
            position++;
        }
        while (position < text.length() && Character.isLetterOrDigit(text.charAt(position))) {
            position++;
        }
        return position;
    }

    /**
     * Deletes from start to end as one undoable step and leaves the caret at start; a document
     * that may not be edited is left alone.
     */
    final int[] delete(int start, int end) {
        TextDocument document = this.writer.getTextEditor().getDocument();
        if (end <= start || !document.isEditable() || this.writer.getViewState().isReadMode()) {
            return null;
        }
        document.beginEdit(false);
        try {
            document.getBody().delete(start, end);
        } finally {
            document.endEdit("delete", false);
        }
        this.writer.getTextEditor().getTextLayout().notifyDataSetChanged();
        return new int[] { start, start };
    }
}
