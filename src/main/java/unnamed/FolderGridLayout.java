package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sizes the file grid of a folder row to show all its files, since a grid inside a list row does
 * not scroll. refresh measures the grids laid out so far again once their items have changed.
 */
public final class FolderGridLayout {
    private static final ArrayList<WeakReference<GridView>> grids = new ArrayList<WeakReference<GridView>>();

    private FolderGridLayout() {
    }

    /**
     * As many columns as fit across the screen; the grid is as tall as its rows, for example 5
     * files in 3 columns give 2 rows: 2 * itemHeight + verticalSpacing.
     */
    public static void layoutGrid(Context context, GridView grid, int count, float itemWidth, float itemHeight,
            float horizontalSpacing, float verticalSpacing) {
        int width = WindowUtils.getScreenWidth(context) - grid.getPaddingLeft() - grid.getPaddingRight();
        int columns = Math.max(1, (int) ((width + horizontalSpacing) / (itemWidth + horizontalSpacing)));
        int rows = (count + columns - 1) / columns;
        grid.setNumColumns(columns);
        grid.setColumnWidth((int) itemWidth);
        grid.setHorizontalSpacing((int) horizontalSpacing);
        grid.setVerticalSpacing((int) verticalSpacing);
        int height = rows == 0 ? 0 : (int) (rows * itemHeight + (rows - 1) * verticalSpacing)
                + grid.getPaddingTop() + grid.getPaddingBottom();
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        if (params == null) {
            grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            grid.setLayoutParams(params);
        }
        remember(grid);
    }

    /** Lays out and redraws every grid still shown. */
    public static void refresh() {
        synchronized (grids) {
            Iterator<WeakReference<GridView>> it = grids.iterator();
            while (it.hasNext()) {
                GridView grid = it.next().get();
                if (grid == null) {
                    it.remove();
                } else {
                    grid.requestLayout();
                    grid.invalidateViews();
                }
            }
        }
    }

    private static void remember(GridView grid) {
        synchronized (grids) {
            Iterator<WeakReference<GridView>> it = grids.iterator();
            while (it.hasNext()) {
                GridView known = it.next().get();
                if (known == grid) {
                    return;
                }
                if (known == null) {
                    it.remove();
                }
            }
            grids.add(new WeakReference<GridView>(grid));
        }
    }
}
