package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Closes the panel that an edit toolbar button opened and brings the toolbars up to date. */
public final class EditToolbarMinus991Command extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.getViewState().dismissEditPanel();
        this.writer.refreshShell();
    }
}
