/*
 * Describes a page settings panel that supplies pager pages, header and content views and a
 * mutable state holder, and that can refresh itself.
 */
package unnamed;

import android.view.View;

import java.util.List;

public interface PageSettingsPanel extends ListPagerAdapter.PageItem {
    List<ViewWrapperImpl> getPages();

    View getHeaderView();

    PageSettingsState getState();

    View getContentView();

    void refresh();

    /**
     * Plain holder of page layout settings; the constructor does not set the two margins, so they
     * start at 0.
     */
    final class PageSettingsState {
        public int paperSize;
        public boolean gutterEnabled;
        public int columns;
        public int marginTop;
        public int marginBottom;
        public boolean mirrored;
        public boolean applyAll;
        public boolean landscape;

        public PageSettingsState(boolean landscape, int paperSize, boolean mirrored, boolean applyAll, int columns, boolean gutterEnabled) {
            this.landscape = landscape;
            this.paperSize = paperSize;
            this.mirrored = mirrored;
            this.applyAll = applyAll;
            this.columns = columns;
            this.gutterEnabled = gutterEnabled;
        }
    }
}
