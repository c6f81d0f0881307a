package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import android.view.WindowManager;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Full screen: hides the toolbars and the status bar so that the document fills the screen; the
 * show-toolbar button or the back key brings the toolbars back.
 */
public final class ScreenCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.hideEditToolbar();
        this.writer.hideMainToolbar();
        this.writer.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.writer.getViewState().dismissEditPanel();
    }
}
