package jp.velberia.officekdrive.writer.shell.command.maintoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Shows the edit toolbar, or hides it when it shows. */
public final class ShowToolbarCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.toggleToolbar();
    }
}
