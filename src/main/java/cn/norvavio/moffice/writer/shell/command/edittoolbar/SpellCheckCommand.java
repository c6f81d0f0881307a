/*
 * Toggles the spell check view's flag on each run and mirrors that flag in the button's pressed
 * state; both methods fetch the view anew and treat a missing view as off.
 */
package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import cn.norvavio.moffice.writer.view.SpellCheckView;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Turns the spelling check of the document on, or off when it is on. */
public final class SpellCheckCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        SpellCheckView spelling = this.writer.getSpellCheckView();
        // With no spell check view, the tap does nothing.
        if (spelling != null) {
            spelling.setSpellCheckEnabled(!spelling.isSpellCheckEnabled());
        }
    }

    @Override
    public final void update(ViewWrapper item) {
        SpellCheckView spelling = this.writer.getSpellCheckView();
        item.setPressed(spelling != null && spelling.isSpellCheckEnabled());
    }
}
