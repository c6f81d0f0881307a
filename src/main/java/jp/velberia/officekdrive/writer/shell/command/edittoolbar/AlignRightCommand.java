package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import unnamed.StoryFormats;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Aligns the selected paragraphs to the right; the button shows pressed while they are. */
public final class AlignRightCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        setFormat(StoryFormats.ALIGNMENT, 2, true);
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
        if (canEdit()) {
            item.setPressed(Integer.valueOf(2).equals(getFormat(StoryFormats.ALIGNMENT, true)));
        }
    }
}
