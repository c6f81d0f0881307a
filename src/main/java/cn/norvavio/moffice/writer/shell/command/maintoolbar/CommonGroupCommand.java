package cn.norvavio.moffice.writer.shell.command.maintoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Scrolls the edit toolbar to its group of common tools, the group at index 0. */
public final class CommonGroupCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.scrollEditToolbarTo(0);
    }
}
