package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import unnamed.StoryFormats;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Gives the selection (or the word at the caret) the plain style again: no bold, italic, underline, colour or highlight. */
public final class StyleCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        for (int attribute : new int[] { StoryFormats.BOLD, StoryFormats.ITALIC, StoryFormats.UNDERLINE, StoryFormats.TEXT_COLOR, StoryFormats.HIGHLIGHT }) {
            setFormat(attribute, null, false);
        }
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
    }
}
