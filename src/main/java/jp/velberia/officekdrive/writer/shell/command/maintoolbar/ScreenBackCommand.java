package jp.velberia.officekdrive.writer.shell.command.maintoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** The full screen's back button: leaves full screen. */
public final class ScreenBackCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (writer.isFullScreen()) {
            writer.toggleFullScreen();
        }
    }
}
