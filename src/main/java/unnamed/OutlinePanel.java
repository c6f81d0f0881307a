/*
 * Adapts ImmersiveTitlePanel to ListPanelBase: items, visibility and per-item refresh all come
 * from that panel, while refresh itself does nothing.
 */
package unnamed;

import cn.norvavio.moffice.writer.Writer;

import java.util.List;

public final class OutlinePanel extends ListPanelBase {
    private ImmersiveTitlePanel outline;

    public OutlinePanel(Writer writer, ImmersiveTitlePanel immersiveTitlePanel) {
        super(writer);
        this.outline = immersiveTitlePanel;
    }

    @Override
    public final void refreshItem(ViewWrapper viewWrapper) {
        this.outline.update();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final List<ViewWrapperImpl> getItems() {
        return this.outline.getToolItems();
    }

    @Override
    public final boolean isShowing() {
        return this.outline.isShowing();
    }
}
