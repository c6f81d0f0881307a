package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

import unnamed.Element3;
import unnamed.TextDocument;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Numbers the paragraphs that the selection touches 1., 2., 3. and so on, or takes the numbers off
 * when all of them are numbered; the button shows pressed while they are.
 */
public final class ItemNumberCommand extends WriterCommand {
    private static final Pattern NUMBER = Pattern.compile("^\\d+\\.\\s");

    @Override
    public final void execute(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        if (!TextColorCommand.isEditable(editor) || this.writer.getViewState().isReadMode()) {
            return;
        }
        TextDocument document = editor.getDocument();
        Element3 body = document.getBody();
        String text = body.getText();
        List<Integer> starts = paragraphStarts(text, editor.getTextLayout().getSelectionStart(), editor.getTextLayout().getSelectionEnd());
        boolean numbered = allNumbered(text, starts);
        document.beginEdit(false);
        try {
            // From the last paragraph back, so that the earlier starts stay where they are.
            for (int i = starts.size() - 1; i >= 0; i--) {
                int start = starts.get(i);
                Matcher number = NUMBER.matcher(text.substring(start, paragraphEnd(text, start)));
                body.replace(start, start + (number.find() ? number.end() : 0), numbered ? "" : (i + 1) + ". ");
            }
        } finally {
            document.endEdit("numbering", false);
        }
        editor.getTextLayout().notifyDataSetChanged();
        editor.getTextLayout().select(body, starts.get(0), starts.get(0));
        editor.invalidate();
    }

    @Override
    public final void update(ViewWrapper item) {
        TextEditor editor = this.writer.getTextEditor();
        boolean enabled = TextColorCommand.isEditable(editor) && !this.writer.getViewState().isReadMode();
        item.setEnabled(enabled);
        if (enabled) {
            String text = editor.getDocument().getBody().getText();
            item.setPressed(allNumbered(text, paragraphStarts(text, editor.getTextLayout().getSelectionStart(),
                    editor.getTextLayout().getSelectionEnd())));
        }
    }

    private static boolean allNumbered(String text, List<Integer> starts) {
        for (int start : starts) {
            if (!NUMBER.matcher(text.substring(start, paragraphEnd(text, start))).find()) {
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
