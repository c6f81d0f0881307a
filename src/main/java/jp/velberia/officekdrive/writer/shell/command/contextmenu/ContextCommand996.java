package jp.velberia.officekdrive.writer.shell.command.contextmenu;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** The menu's delete: takes the chosen shapes and the text they stand on out of the document. */
public final class ContextCommand996 extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (canEdit() && getEditor().getSelection().hasSelection()) {
            getEditor().getSelection().getShapeSelection().clear();
            getEditor().getShapeSelector().setSelected(false);
            getEditor().getSelection().replace("");
        }
    }
}
