package cn.norvavio.moffice.writer.shell.command.maintoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Scrolls the edit toolbar to its group of other tools, the group at index 3. */
public final class OthersGroupCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.scrollEditToolbarTo(3);
    }
}
