/*
 * Toolbar button that passes the full-screen switch to the writer and keeps no state of its own.
 */
package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Switches full screen on or off. */
public final class FullScreenCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        writer.toggleFullScreen();
    }
}
