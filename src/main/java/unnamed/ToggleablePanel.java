package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * A writer panel that is shown and hidden as a whole, kept in the writer's shell under its kind
 * (6 is the share panel), where the commands find it. A subclass hears each change of its shown
 * state.
 */
public abstract class ToggleablePanel extends StateItem {
    private boolean shown;

    protected ToggleablePanel(int kind) {
        super(null);
        Writer writer = Writer.getCurrentWriter();
        if (writer != null && writer.getViewState() != null) {
            writer.getViewState().putPanel(kind, this);
        }
    }

    public final void setShown(boolean shown) {
        if (this.shown != shown) {
            this.shown = shown;
            onPanelVisibilityChanged(shown);
        }
    }

    public final boolean isShown() {
        return shown;
    }

    protected abstract void onPanelVisibilityChanged(boolean shown);

    /** A subclass drops its views before this, so the change is not passed on. */
    public void dispose() {
        shown = false;
    }
}
