/*
 * Builds a dialog list whose entry 0 is the cancel label and whose other entries are swatches, one
 * for each of the StoryFormats highlight colours. The entry picked is set as the highlight of the
 * selection, or of the word at the caret, through setFormat.
 */
package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import jp.velberia.officekdrive.R;

import unnamed.ColorPalette;
import unnamed.StoryFormats;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Highlights the selection (or the word at the caret) in one of the highlight colours a document can hold. */
public final class TextHighlightColorCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (!canEdit()) {
            return;
        }
        // The colours come from StoryFormats.HIGHLIGHT_COLORS, not from the preset palette used
        // for the text colour.
        final int[] colors = StoryFormats.HIGHLIGHT_COLORS;
        CharSequence[] choices = new CharSequence[colors.length + 1];
        choices[0] = writer.getString(R.string.cancel);
        for (int i = 0; i < colors.length; i++) {
            SpannableString swatch = new SpannableString("\u2588\u2588\u2588\u2588\u2588\u2588");
            // A BackgroundColorSpan paints behind the characters, so each swatch shows its colour
            // the way a highlight shows it.
            swatch.setSpan(new BackgroundColorSpan(colors[i]), 0, swatch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            choices[i + 1] = swatch;
        }
        // The first choice takes the colour off again.
        new AlertDialog.Builder(writer).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is shifted back by one to index colors, so choice 2 applies colors[1].
                setFormat(StoryFormats.HIGHLIGHT, which == 0 ? null : colors[which - 1], false);
            }
        }).show();
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
    }
}
