package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import unnamed.PageSettingDialog;
import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Opens the page setting dialog over the document; the commands it does not take go to the writer. */
public final class PageSetCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        new PageSettingDialog(this.writer, this.writer).show();
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(this.writer.getDocument() != null && !this.writer.getViewState().isReadMode());
    }
}
