package cn.norvavio.moffice.writer.shell.command.maintoolbar;

import android.view.KeyEvent;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/** Does what the back key does: closes what is open, leaves read mode, or leaves the document. */
public final class BackCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
