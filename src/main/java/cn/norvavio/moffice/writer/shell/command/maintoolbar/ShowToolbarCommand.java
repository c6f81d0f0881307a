package cn.norvavio.moffice.writer.shell.command.maintoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Shows the edit toolbar, or hides it when it shows. */
public final class ShowToolbarCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        if (this.writer.isEditToolbarVisible()) {
            this.writer.hideEditToolbar();
        } else {
            this.writer.showEditToolbar();
        }
    }
}
