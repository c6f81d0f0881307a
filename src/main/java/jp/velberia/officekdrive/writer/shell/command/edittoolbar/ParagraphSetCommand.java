/*
 * Shows or hides the ruler view and sets the text selection's ruler and border flags to the same
 * state, so all three stay in step.
 */
package jp.velberia.officekdrive.writer.shell.command.edittoolbar;

import android.view.View;

import unnamed.CommandManager;
import unnamed.ViewWrapper;

/** Shows the ruler with the paragraph's indents and its border, or hides them. */
public final class ParagraphSetCommand extends CommandManager.Command {
    @Override
    public void execute(ViewWrapper item) {
        // With no editor or no ruler view there is nothing to show, and every flag stays as it
        // was.
        if (getEditor() == null || getEditor().getRulerView() == null) {
            return;
        }
        // The new state is the opposite of the ruler flag, and the border flag and the view's
        // visibility follow it.
        boolean show = !getEditor().getTextSelection().isRulerVisible();
        getEditor().getTextSelection().setRulerVisible(show);
        getEditor().getTextSelection().setBorderVisible(show);
        getEditor().getRulerView().setVisibility(show ? View.VISIBLE : View.GONE);
        getEditor().updateSelectionUi();
    }

    @Override
    public void update(ViewWrapper item) {
        // Pressed mirrors the ruler flag.
        item.setPressed(getEditor() != null && getEditor().getTextSelection().isRulerVisible());
    }
}
