package jp.velberia.officekdrive.writer.shell.command.maintoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Scrolls the edit toolbar to its common (file) group. */
public final class CommonGroupCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.showEditMode(0);
    }
}
