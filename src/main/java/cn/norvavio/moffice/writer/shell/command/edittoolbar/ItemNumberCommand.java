package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.Story;
import unnamed.StoryFormats;
import unnamed.TextDocument;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Puts the paragraphs that the selection touches in the document's numbered list (1., 2., 3. and
 * so on, saved as the file's list numbering), or takes them out when all of them are in it; the
 * button shows pressed while they are.
 */
public final class ItemNumberCommand extends WriterCommand {

    @Override
    public final void execute(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        if (!TextColorCommand.isEditable(editor) || this.writer.getViewState().isReadMode()) {
            return;
        }
        TextDocument document = editor.getDocument();
        Story body = document.getBody();
        String text = body.getText();
        List<Integer> starts = paragraphStarts(text, editor.getTextLayout().getSelectionStart(), editor.getTextLayout().getSelectionEnd());
        boolean numbered = allNumbered(body, starts);
        document.beginEdit(false);
        try {
            for (int start : starts) {
                // The paragraph's mark included, as with every paragraph attribute.
                int end = Math.min(paragraphEnd(text, start) + 1, text.length());
                body.setFormat(start, end, StoryFormats.LIST, numbered ? null : Boolean.TRUE);
            }
        } finally {
            document.endEdit("numbering", false);
        }
        editor.getTextLayout().notifyDataSetChanged();
        editor.invalidate();
    }

    @Override
    public final void update(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        boolean enabled = TextColorCommand.isEditable(editor) && !this.writer.getViewState().isReadMode();
        item.setEnabled(enabled);
        if (enabled) {
            Story body = editor.getDocument().getBody();
            item.setPressed(allNumbered(body, paragraphStarts(body.getText(), editor.getTextLayout().getSelectionStart(),
                    editor.getTextLayout().getSelectionEnd())));
        }
    }

    private static boolean allNumbered(Story body, List<Integer> starts) {
        for (int start : starts) {
            if (!Boolean.TRUE.equals(body.getFormats().get(start, start + 1, StoryFormats.LIST))) {
                return false;
            }
        }
        return true;
    }

    /** The starts of the paragraphs from the one that holds start to the one that holds end. */
    public static List<Integer> paragraphStarts(String text, int start, int end) {
        start = Math.min(start, text.length());
        end = Math.max(start, Math.min(end, text.length()));
        while (start > 0 && !isParagraphEnd(text.charAt(start - 1))) {
            start--;
        }
        List<Integer> starts = new ArrayList<Integer>();
        starts.add(start);
        for (int i = start; i < end - 1 && i < text.length() - 1; i++) {
            if (isParagraphEnd(text.charAt(i))) {
                starts.add(i + 1);
            }
        }
        return starts;
    }

    /** The position of the paragraph's mark, or the text's end for the last paragraph. */
    public static int paragraphEnd(String text, int start) {
        while (start < text.length() && !isParagraphEnd(text.charAt(start))) {
            start++;
        }
        return start;
    }

    private static boolean isParagraphEnd(char c) {
        return c == '\r' || c == '\f';
    }
}
