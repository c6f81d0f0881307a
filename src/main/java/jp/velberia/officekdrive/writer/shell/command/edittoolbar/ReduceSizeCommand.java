/*
 * Steps the font size down by one point through the shared getFormat and setFormat calls.
 */
package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import unnamed.StoryFormats;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Makes the text one point smaller, down to 1 point. */
public final class ReduceSizeCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        Object size = getFormat(StoryFormats.FONT_SIZE, false);
        float current = size instanceof Float ? (Float) size : 10.5f;
        // Adds -1 within 1..72: with no Float size it starts at 10.5 and gives 9.5; 1.5 gives 0.5,
        // which the clamp raises to 1.
        setFormat(StoryFormats.FONT_SIZE, Math.max(1f, Math.min(72f, current + -1f)), false);
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit());
    }
}
