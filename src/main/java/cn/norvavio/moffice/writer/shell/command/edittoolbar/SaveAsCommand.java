package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Opens the save dialog, whatever the document's format. */
public final class SaveAsCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.checkAndSave(true, false);
    }
}
