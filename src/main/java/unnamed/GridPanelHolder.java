/*
 * Builds a TextImageGrid from the source's read items or edit items, depending on the source's
 * read mode at call time, and wraps each grid child into itemViews. The grid then goes into a
 * ScrollView that is created once and reused. populate must run before itemViews or scrollView are
 * read, because both stay null until then.
 */
package unnamed;

import android.content.Context;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;

/** 网格视图,简单的view宿主
 *  */
public final class GridPanelHolder  {
    private Context mContext;
    ReadEditItemSource provider;
    ScrollView scrollView;
    ArrayList<ViewWrapperImpl> itemViews;
    boolean readMode;

    public GridPanelHolder(Context mContext, ReadEditItemSource provider) {
        this.mContext = mContext;
        this.provider = provider;
    }

    void populate() {
        TextImageGrid grid = new TextImageGrid(this.mContext);
        this.readMode = this.provider.isReadMode();
        grid.setViews(this.readMode?this.provider.getReadItems():this.provider.getEditItems());
        this.itemViews = new ArrayList();

        int count = grid.getChildCount();
        for(int i = 0; i < count; ++i) {
            this.itemViews.add(new ViewWrapperImpl(grid.getChildAt(i)));
        }

        if(this.scrollView == null) {
            this.scrollView = new ScrollView(this.mContext);
        }

        // Clearing first means repeated populate calls leave only the newest grid in the reused
        // ScrollView.
        this.scrollView.removeAllViews();
        this.scrollView.addView(grid, -1, -2);
    }
}
