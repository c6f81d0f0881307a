/*
 * Builds, once, a scrolling grid of the provider's menu items, and keeps a ViewWrapperImpl for
 * each grid cell in the same order for the owning panel's getPages.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;

public final class FilePanelContent {

    private Context mContext;
    ArrayList<ViewWrapperImpl> contentItems;
    private ItemSource itemProvider;
    private ScrollView scrollView;

    public FilePanelContent(Context context, ItemSource itemProvider) {
        this.mContext = context;
        this.itemProvider = itemProvider;
    }

    /**
     * The first call builds the view and later calls return the cached ScrollView, so item changes
     * after that are not picked up.
     */
    public View getContentView() {
        if (scrollView != null) {
            return scrollView;
        }

        TextImageGrid grid = new TextImageGrid(mContext);
        grid.setViews(itemProvider.getItems());

        contentItems = new ArrayList<ViewWrapperImpl>();
        int count = grid.getChildCount();
        for (int i = 0; i < count; ++i) {
            contentItems.add(new ViewWrapperImpl(grid.getChildAt(i)));
        }

        if (scrollView == null) {
            scrollView = new ScrollView(mContext);
        }
        scrollView.removeAllViews();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the grid fills the width
        // and scrolls vertically.
        scrollView.addView(grid, -1, -2);
        return scrollView;
    }



}
