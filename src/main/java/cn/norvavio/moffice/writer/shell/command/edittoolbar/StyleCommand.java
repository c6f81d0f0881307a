package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import cn.norvavio.moffice.writer.view.editor.TextEditor;
import cn.norvavio.moffice_eng.R;

import unnamed.Story;
import unnamed.StoryFormats;
import unnamed.TextDocument;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Gives the paragraphs that the selection touches a paragraph style picked from a list, and the
 * text's size and weight that the style stands for, as one undoable step; the style is saved as
 * the file's style of that id.
 */
public final class StyleCommand extends WriterCommand {
    private static final int[] NAMES = { R.string.NormalDisplayName, R.string.TitleDisplayName, R.string.Heading1DisplayName,
            R.string.Heading2DisplayName, R.string.Heading3DisplayName };
    /** Normal text keeps the story's default size (null) and is not bold. */
    private static final Float[] SIZES = { null, 22f, 18f, 16f, 14f };
    /** The styles' ids in a document; Normal is the default (null). */
    public static final String[] IDS = { null, "Title", "Heading1", "Heading2", "Heading3" };

    /** The size of the style of id, or null where it is not one of these. */
    public static Float sizeOf(String id) {
        int index = java.util.Arrays.asList(IDS).indexOf(id);
        return index > 0 ? SIZES[index] : null;
    }

    @Override
    public final void execute(ViewWrapper item) {
        final TextEditor editor = this.writer.getTextEditor();
        if (!TextColorCommand.isEditable(editor) || this.writer.getViewState().isReadMode()) {
            return;
        }
        CharSequence[] choices = new CharSequence[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            choices[i] = this.writer.getString(NAMES[i]);
        }
        new AlertDialog.Builder(this.writer).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyStyle(editor, which);
            }
        }).show();
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(TextColorCommand.isEditable(this.writer.getTextEditor()) && !this.writer.getViewState().isReadMode());
    }

    static void applyStyle(TextEditor editor, int style) {
        TextDocument document = editor.getDocument();
        Story body = document.getBody();
        String text = body.getText();
        List<Integer> starts = ItemNumberCommand.paragraphStarts(text, editor.getTextLayout().getSelectionStart(),
                editor.getTextLayout().getSelectionEnd());
        int start = starts.get(0);
        int end = ItemNumberCommand.paragraphEnd(text, starts.get(starts.size() - 1));
        if (end <= start) {
            return;
        }
        document.beginEdit(false);
        try {
            body.setFormat(start, end, StoryFormats.FONT_SIZE, SIZES[style]);
            body.setFormat(start, end, StoryFormats.BOLD, style == 0 ? null : Boolean.TRUE);
            body.setFormat(start, Math.min(end + 1, text.length()), StoryFormats.STYLE, IDS[style]);
        } finally {
            document.endEdit("style", false);
        }
        editor.getTextLayout().notifyDataSetChanged();
        editor.invalidate();
    }
}
