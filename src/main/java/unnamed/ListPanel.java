/*
 * Panel adapter over a ListSource: its items come from the source, and refreshing an item asks the
 * source to update. Showing opens an edit panel chosen by the item's tag. isShowing always reports
 * true, and refresh does nothing.
 */
package unnamed;

import cn.norvavio.moffice.writer.Writer;

import java.util.List;

public final class ListPanel extends ListPanelBase {
    private ListSource listSource;

    @Override
    public final boolean isShowing() {
        return true;
    }

    public ListPanel(Writer writer, ListSource listSource) {
        super(writer);
        this.listSource = listSource;
    }

    @Override
    public final void refreshItem(ViewWrapper viewWrapper) {
        this.listSource.update();
    }

    @Override
    public final void refresh() {
    }

    /** Opens the edit panel for item: the font panel (3) when its tag 0 is true, else the first (1). */
    @Override
    public final void showPanel(ViewWrapper item) {
        this.writer.getViewState().showPanel(Boolean.TRUE.equals(item.getTag(0)) ? 3 : 1);
    }

    /**
     * Public entry point that only routes to showPanel.
     */
    public final void show(ViewWrapper item) {
        showPanel(item);
    }

    @Override
    public final List<ViewWrapperImpl> getItems() {
        return this.listSource.getItems();
    }
}
