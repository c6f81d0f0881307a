/*
 * span(false) gives the word's start and end, which become the new selection.
 */
package jp.velberia.officekdrive.writer.shell.command.extra;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Menu item -899: selects the word at the caret. */
public final class ExtraCommand899 extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        // With no editor or no document body, the command does nothing.
        if (getEditor() != null && getEditor().getDocument().getBody() != null) {
            int[] word = span(false);
            getEditor().getSelection().select(word[0], word[1], false);
        }
    }
}
