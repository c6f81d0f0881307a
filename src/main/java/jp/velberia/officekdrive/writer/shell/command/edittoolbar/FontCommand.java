package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import android.app.AlertDialog;
import android.content.DialogInterface;

import unnamed.StoryFormats;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Sets the font of the selection (or the word at the caret) to one of the fonts every device has. */
public final class FontCommand extends CommandManager.Command {
    private static final String[] FONTS = { "sans-serif", "serif", "monospace" };

    @Override
    public void execute(ViewWrapper item) {
        if (!canEdit()) {
            return;
        }
        new AlertDialog.Builder(writer).setItems(FONTS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setFormat(StoryFormats.FONT_NAME, FONTS[which], false);
            }
        }).show();
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
    }
}
