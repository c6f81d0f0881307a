package cn.norvavio.moffice.writer.shell.command.maintoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Scrolls the edit toolbar to its group of editing tools, the group at index 1. */
public final class EditGroupCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.scrollEditToolbarTo(1);
    }
}
