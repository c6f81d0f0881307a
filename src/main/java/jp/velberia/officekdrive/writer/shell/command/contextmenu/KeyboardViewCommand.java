package jp.velberia.officekdrive.writer.shell.command.contextmenu;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Brings the keyboard up; in read mode it first goes back to editing. */
public final class KeyboardViewCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (getEditor() == null) {
            return;
        }
        if (writer.isReadModeActive() && writer.isFullScreen()) {
            writer.toggleFullScreen();
        }
        getEditor().enterEditMode();
    }
}
