package unnamed;

import cn.norvavio.moffice.writer.shell.view.WriterPhoneLayoutView;

/** What holds the writer's bars: the layout view of its screen. */
public interface ToolbarHost {
    WriterPhoneLayoutView getLayoutView();
}
