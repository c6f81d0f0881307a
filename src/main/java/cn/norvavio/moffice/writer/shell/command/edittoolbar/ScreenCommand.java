package cn.norvavio.moffice.writer.shell.command.edittoolbar;

import android.view.View;
import android.view.WindowManager;

import cn.norvavio.moffice_eng.R;

import unnamed.ViewWrapper;
import unnamed.WriterCommand;

/**
 * Full screen: hides the toolbars and the status bar so that the document fills the screen, and
 * shows the screen-back button, whose tap brings them back.
 */
public final class ScreenCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        this.writer.getViewState().dismissEditPanel();
        this.writer.hideEditToolbar();
        this.writer.hideMainToolbar();
        this.writer.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View back = this.writer.findViewById(R.id.writer_screenbackBtn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back.setVisibility(View.GONE);
                writer.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                writer.showMainToolbar();
            }
        });
    }
}
