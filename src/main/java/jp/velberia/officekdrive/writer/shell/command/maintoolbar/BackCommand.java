package jp.velberia.officekdrive.writer.shell.command.maintoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Leaves the writer, asking first to save a changed document. */
public final class BackCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (!writer.promptSaveIfNeeded()) {
            writer.finish();
        }
    }
}
