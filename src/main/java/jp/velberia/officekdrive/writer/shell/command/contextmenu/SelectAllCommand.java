/*
 * Selects the whole body text and asks for the context menu again.
 */
package jp.velberia.officekdrive.writer.shell.command.contextmenu;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Selects the whole text. */
public final class SelectAllCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (getEditor() != null && getEditor().getDocument().getBody() != null) {
            // Offsets 0 to the body's length cover all of it; with no body the command does
            // nothing.
            getEditor().getSelection().select(0, getEditor().getDocument().getBody().getLength(), false);
            // The context menu is asked for after a delay, over the new selection.
            getEditor().showContextMenuDelayed();
        }
    }
}
