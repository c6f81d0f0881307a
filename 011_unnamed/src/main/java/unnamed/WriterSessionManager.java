package unnamed;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

/**
 * What the writer's phone shell keeps while a document is open: whether the tabs of the open
 * files show, and the tool list of the edit tool bar.
 */
public final class WriterSessionManager {
    private final Writer writer;
    private boolean fileTabsShown;
    private ListSource listSource;

    public WriterSessionManager(Writer writer) {
        this.writer = writer;
    }

    public final boolean isFileTabsShown() {
        return fileTabsShown;
    }

    public final void setFileTabsShown(boolean shown) {
        fileTabsShown = shown;
        writer.refreshShell();
    }

    public final ListSource getListSource() {
        if (listSource == null) {
            listSource = new ListSource(writer, writer.findViewById(R.id.writer_edittoolbar_group));
        }
        return listSource;
    }
}
