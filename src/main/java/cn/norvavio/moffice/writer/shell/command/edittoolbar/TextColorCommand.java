package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import cn.norvavio.moffice.writer.view.editor.TextEditor;
import cn.norvavio.moffice_eng.R;

import unnamed.ColorPalette;
import unnamed.StoryFormats;
import unnamed.TextDocument;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Colours the selected text, or the word at the caret, in one of the preset colours; the first
 * choice, automatic, takes the colour off again.
 */
public final class TextColorCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        chooseColor(this.writer.getTextEditor(), R.string.writer_font_color, R.string.panel_font_color_auto,
                ColorPalette.presetColors, StoryFormats.TEXT_COLOR);
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(isEditable(this.writer.getTextEditor()) && !this.writer.getViewState().isReadMode());
    }

    static boolean isEditable(TextEditor editor) {
        TextDocument document = editor == null ? null : editor.getDocument();
        return document != null && document.getBody() != null && document.isEditable();
    }

    /**
     * Offers the clearing choice, then a swatch of each colour; the pick is given to attribute on
     * the characters the command acts on, as one undoable step.
     */
    static void chooseColor(final TextEditor editor, int title, int clear, final int[] colors, final int attribute) {
        if (!isEditable(editor)) {
            return;
        }
        CharSequence[] choices = new CharSequence[colors.length + 1];
        choices[0] = editor.getContext().getString(clear);
        for (int i = 0; i < colors.length; i++) {
            SpannableString swatch = new SpannableString("\u2588\u2588\u2588\u2588\u2588\u2588");
            swatch.setSpan(new ForegroundColorSpan(colors[i]), 0, swatch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            choices[i + 1] = swatch;
        }
        new AlertDialog.Builder(editor.getContext()).setTitle(title).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int[] span = characterSpan(editor);
                if (span[1] > span[0]) {
                    editor.getDocument().getBody().setFormat(span[0], span[1], attribute, which == 0 ? null : colors[which - 1]);
                    editor.getTextLayout().notifyDataSetChanged();
                    editor.invalidate();
                }
            }
        }).show();
    }

    /** The selection, or for a caret the word around it, as {start, end}. */
    static int[] characterSpan(TextEditor editor) {
        String text = editor.getDocument().getBody().getText();
        int start = Math.min(editor.getTextLayout().getSelectionStart(), text.length());
        int end = Math.max(start, Math.min(editor.getTextLayout().getSelectionEnd(), text.length()));
        if (end == start) {
            while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
                start--;
            }
            while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
                end++;
            }
        }
        return new int[] { start, end };
    }
}
