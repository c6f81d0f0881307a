package unnamed;

import android.view.View;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

/**
 * What the writer's phone shell keeps while a document is open: whether the tabs of the open
 * files show, the tool list of the edit tool bar, and the title panel, which makes itself known
 * here when it is made.
 */
public final class WriterContext {
    private final Writer writer;
    private boolean fileTabsShown;
    private ListSource listSource;
    private ImmersiveTitlePanel titlePanel;

    public WriterContext(Writer writer) {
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

    public final ImmersiveTitlePanel getTitlePanel() {
        return titlePanel;
    }

    public final void setTitlePanel(ImmersiveTitlePanel titlePanel) {
        this.titlePanel = titlePanel;
    }

    /** The title bar, whose button switches between reading and editing. */
    public final View getSwitcher() {
        return writer.findViewById(R.id.writer_titlebar);
    }

    /** The frame that holds the text editor. */
    public final View getContentView() {
        return writer.getSurfaceHost();
    }
}
