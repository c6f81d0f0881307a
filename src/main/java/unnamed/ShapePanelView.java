package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.List;

/**
 * The shape panel's page: a titled grid of actions on the selected object and a titled grid of
 * wrap styles, in a scroll view.
 */
public final class ShapePanelView {

    /** A grid whose cells all take the size of its largest item, or the minimum size set. */
    public static final class ItemGrid extends TextImageGrid {
        private int minWidth;
        private int minHeight;

        public ItemGrid(Context context) {
            super(context);
        }

        /** The width and height of the largest item, measured as the grid's parent allows. */
        public int[] getMaxItemSize() {
            int[] size = new int[2];
            int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(unbounded, unbounded);
                size[0] = Math.max(size[0], child.getMeasuredWidth());
                size[1] = Math.max(size[1], child.getMeasuredHeight());
            }
            return size;
        }

        /** Each item is laid out at least this large, so two grids line up. */
        @Override
        public void setMinSize(int width, int height) {
            minWidth = width;
            minHeight = height;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setMinimumWidth(minWidth);
                getChildAt(i).setMinimumHeight(minHeight);
            }
            requestLayout();
        }
    }

    public final TextView actionTitle;
    public final ItemGrid actionGrid;
    public final TextView wrapTitle;
    public final ItemGrid wrapGrid;
    private final ScrollView scrollView;

    public ShapePanelView(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        actionTitle = new TextView(context);
        actionTitle.setText(R.string.writer_picture);
        actionGrid = new ItemGrid(context);
        wrapTitle = new TextView(context);
        wrapTitle.setText(R.string.writer_picture_wrap);
        wrapGrid = new ItemGrid(context);
        column.addView(actionTitle);
        column.addView(actionGrid);
        column.addView(wrapTitle);
        column.addView(wrapGrid);
        scrollView = new ScrollView(context);
        scrollView.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View getContentView() {
        return scrollView;
    }

    /** The item views of both grids, actions first. */
    public void collectItems(List<ViewWrapperImpl> items) {
        for (ItemGrid grid : new ItemGrid[] { actionGrid, wrapGrid }) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                items.add(new ViewWrapperImpl(grid.getChildAt(i)));
            }
        }
    }
}
