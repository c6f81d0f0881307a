package jp.velberia.officekdrive.writer.shell.command.maintoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Scrolls the edit toolbar to its font group. */
public final class FontGroupCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.showEditMode(1);
    }
}
