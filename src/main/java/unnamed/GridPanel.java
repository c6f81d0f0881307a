/*
 * Abstract base for tab pages that show subclass-supplied menu items in a scrollable
 * TextImageGrid. The scroll view and grid are built on the first getContentView call and reused
 * afterwards, so createItems runs once per instance. getHeight triggers that build if needed,
 * measures the grid without constraints and caches the height separately for landscape and for
 * other orientations. isLoaded reports only whether the view has been built.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import cn.norvavio.moffice_eng.R;
import java.util.List;

public abstract class GridPanel extends BaseTabPanel implements PanelTabController.PanelTab {
    protected ScrollView scrollView;
    protected List<MenuItem> items;
    protected TextImageGrid itemGrid;

    /**
     * Zero means not yet measured, so a grid that measures to 0 is measured again on every call;
     * cachedPhoneHeight holds the landscape value and cachedTabletHeight the other one.
     */
    private int cachedPhoneHeight = 0;
    private int cachedTabletHeight = 0;

    public GridPanel(Context context, PanelEnvironment environment, PanelTabController panel) {
        super(context, environment, panel);
    }

    public GridPanel(Context context, PanelEnvironment environment, PagedPanel panel3) {
        super(context, environment, panel3);
    }

    public abstract List<MenuItem> createItems();

    @Override
    public final View getContentView() {
        if(scrollView == null) {
            scrollView = new ScrollView(mContext);
            itemGrid = new TextImageGrid(mContext);
            scrollView.addView(itemGrid);
            itemGrid.removeAllViews();
            itemGrid.setViews(createItems());
            int[] size = itemGrid.computeAutoCounts();
            itemGrid.setMinSize(size[0], size[1]);
        }
        return scrollView;
    }
    public final int getHeight() {
        if(WindowUtils.isLandscape(mContext)) {
            if(cachedPhoneHeight == 0) {
                getContentView();
                // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 on both axes, so the
                // height is the grid's natural one and does not depend on any parent.
                itemGrid.measure(0, 0);
                cachedPhoneHeight = itemGrid.getMeasuredHeight();
            }
            return cachedPhoneHeight;
        }
        else {
            if(cachedTabletHeight == 0) {
                getContentView();
                itemGrid.measure(0, 0);
                cachedTabletHeight = itemGrid.getMeasuredHeight();
            }
            return cachedTabletHeight;
        }
    }

    public final int getPageId() {
        return R.string.ss_toolbar_menu_view;
    }
    @Override
    public final boolean isLoaded() {
        return scrollView != null;
    }
    @Override
    public final boolean isShowing() {
        return scrollView != null && scrollView.isShown();
    }
    @Override
    public final boolean handleEvent(Object... args) {
        // Events forwarded by the controller are ignored here, and false reports each one as not
        // handled.
        return false;
    }
}
