/*
 * Puts the selected text on the system clipboard and leaves the document as it was.
 */
package jp.velberia.officekdrive.writer.shell.command.contextmenu;

import unnamed.SelectionArea;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Copies the selected text to the clipboard. */
public final class CopyCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        // With no editor or an empty selection the clipboard keeps what it had.
        if (getEditor() != null && getEditor().getSelection().hasSelection()) {
            SelectionArea.setClipboardText(writer, getEditor().getSelection().getText());
        }
    }
}
