package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * The writer's tool panels by kind (1 the edit tools, 6 share, 10 the keyboard panel), as they
 * stand in the shell's state table: whether one is shown, and showing or hiding it.
 */
public final class WriterPanels {
    private final Writer writer;

    public WriterPanels(Writer writer) {
        this.writer = writer;
    }

    /** A panel can be opened while a document is loaded. */
    public final boolean isPanelAvailable(int kind) {
        return writer.getDocument() != null;
    }

    public final boolean isPanelShowing(int kind) {
        StateItem item = writer.getViewState().findPanel(kind);
        return item instanceof ToggleablePanel && ((ToggleablePanel) item).isShown();
    }

    /** Shows or hides the panel of this kind; nothing when none has been made. */
    public final void setPanelVisible(int kind, boolean visible) {
        StateItem item = writer.getViewState().findPanel(kind);
        if (item instanceof ToggleablePanel) {
            ((ToggleablePanel) item).setShown(visible);
        }
    }
}
