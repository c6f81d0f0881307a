package jp.velberia.officekdrive.writer.shell.command.contextmenu;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** A chosen shape's menu item picture style (-994): it acts on the shapes chosen in the text; the program's writer body anchors none, so with none chosen it lets the shape go. */
public final class ContextCommand994 extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (getEditor() != null && getEditor().getSelection().getShapeSelection().count() == 0) {
            getEditor().getShapeSelector().setSelected(false);
        }
    }
}
