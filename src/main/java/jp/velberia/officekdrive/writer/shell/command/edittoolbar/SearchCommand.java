package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Shows the search bar, or hides it. */
public final class SearchCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.toggleSearchBar();
    }
}
