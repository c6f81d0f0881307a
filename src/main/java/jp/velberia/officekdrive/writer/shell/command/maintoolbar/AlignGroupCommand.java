package jp.velberia.officekdrive.writer.shell.command.maintoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Scrolls the edit toolbar to its alignment group. */
public final class AlignGroupCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.showEditMode(2);
    }
}
