package jp.velberia.officekdrive.writer.shell.command.contextmenu;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Starts the text selection mode at the caret: touches then stretch the selection. */
public final class StartSelectingTextCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (getEditor() != null) {
            getEditor().getTextSelection().setActive(true);
        }
    }
}
