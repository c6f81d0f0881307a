/*
 * Copies the selected text to the clipboard, then deletes it from the document.
 */
package jp.velberia.officekdrive.writer.shell.command.contextmenu;

import unnamed.SelectionArea;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Moves the selected text to the clipboard. */
public final class CutCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (canEdit() && getEditor().getSelection().hasSelection()) {
            // The text is read and copied before replace("") takes it out, so the clipboard still
            // gets it.
            SelectionArea.setClipboardText(writer, getEditor().getSelection().getText());
            getEditor().getSelection().replace("");
        }
    }
}
