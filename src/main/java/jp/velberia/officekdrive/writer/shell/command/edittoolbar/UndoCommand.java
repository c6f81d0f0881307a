/*
 * Undo runs only while editing is allowed and the document can undo; afterwards the layout is
 * reloaded and the selection collapses to a caret at its start.
 */
package jp.velberia.officekdrive.writer.shell.command.edittoolbar;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Takes back the last change to the document. */
public final class UndoCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (canEdit() && getEditor().getDocument().canUndo()) {
            getEditor().getDocument().undo();
            getEditor().getLayoutManager().reload();
            // Passing the start as both ends drops any selected range.
            getEditor().getSelection().select(getEditor().getSelection().getStart(), getEditor().getSelection().getStart(), true);
        }
    }

    @Override
    public void update(ViewWrapper item) {
        item.setEnabled(canEdit() && getEditor().getDocument().canUndo());
    }
}
