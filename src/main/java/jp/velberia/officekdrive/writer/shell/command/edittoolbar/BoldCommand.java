package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import unnamed.StoryFormats;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Makes the selection (or the word at the caret) bold, or plain again when all of it is; the button shows pressed while it is. */
public final class BoldCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        setFormat(StoryFormats.BOLD, !Boolean.TRUE.equals(getFormat(StoryFormats.BOLD, false)), false);
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
        if (canEdit()) {
            item.setPressed(Boolean.TRUE.equals(getFormat(StoryFormats.BOLD, false)));
        }
    }
}
