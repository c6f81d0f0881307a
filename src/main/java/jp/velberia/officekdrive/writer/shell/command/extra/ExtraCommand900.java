/*
 * span(true) gives the paragraph's start and end, which become the new selection, just as
 * ExtraCommand899 does for a word.
 */
package jp.velberia.officekdrive.writer.shell.command.extra;


import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Menu item -900: selects the paragraph at the caret. */
public final class ExtraCommand900 extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        // With no editor or no document body, nothing is selected.
        if (getEditor() != null && getEditor().getDocument().getBody() != null) {
            int[] paragraph = span(true);
            getEditor().getSelection().select(paragraph[0], paragraph[1], false);
        }
    }
}
