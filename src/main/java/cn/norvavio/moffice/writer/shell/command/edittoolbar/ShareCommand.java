/*
 * Hands panel number 2 to the view state; update is not overridden, so WriterCommand's own
 * applies.
 */
package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Opens the share bar, shell panel 2. */
public final class ShareCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.getViewState().showPanel(2);
    }
}
