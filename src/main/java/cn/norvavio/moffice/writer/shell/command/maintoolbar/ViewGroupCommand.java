package cn.norvavio.moffice.writer.shell.command.maintoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Scrolls the edit toolbar to its group of view tools, the group at index 2. */
public final class ViewGroupCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.scrollEditToolbarTo(2);
    }
}
