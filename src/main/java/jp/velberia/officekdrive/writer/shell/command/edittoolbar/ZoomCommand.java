package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Shows the zoom bar, or hides it. */
public final class ZoomCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.toggleZoomBar();
    }
}
