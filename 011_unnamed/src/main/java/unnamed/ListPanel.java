package unnamed;

import cn.norvavio.moffice.writer.Writer;

import java.util.List;

/**
 * Panel backed by a list source. It always reports itself as showing.
 */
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
        // Ignores the given item and updates the whole source.
        this.listSource.update();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final List<ViewWrapperImpl> getItems() {
        return this.listSource.getItems();
    }
}
