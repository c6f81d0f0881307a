/*
 * Writes the clipboard's text over the current selection when the document can be edited.
 */
package jp.velberia.officekdrive.writer.shell.command.contextmenu;

import unnamed.SelectionArea;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Puts the clipboard's text in place of the selection. */
public final class PasteCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        if (canEdit()) {
            // syncClipboard is called before hasClipboardData, which then decides whether anything
            // is inserted.
            getEditor().getSelection().syncClipboard();
            if (SelectionArea.hasClipboardData()) {
                // Line feeds become carriage returns first, so "a\nb" on the clipboard goes in as
                // "a\rb".
                getEditor().getSelection().replace(SelectionArea.getClipboardText().toString().replace('\n', '\r'));
            }
        }
    }
}
