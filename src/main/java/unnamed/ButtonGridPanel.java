/*
 * Shows the items supplied by an ItemsProvider as a TextImageGrid inside a toolbar-style bottom
 * panel. The constructor fills the grid once from the provider. getContentView lazily wraps that
 * grid in a PublicToolbarPanel hosted by a fullscreen transparent BottomPanelController.
 * getFontItems lazily wraps each grid child for callers that need the item views. Both lazy
 * results are cached, so later calls return the same objects.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 真正的按钮展示panel,包含所有GridItem的TextImageGridView
 */
public final class ButtonGridPanel implements FontPanelContent {

    /** gridview */
    private TextImageGrid grid;
    /** context */
    Context mContext;
    /** content view */
    private View contentView;
    /** ui controller */
    BottomPanelController popup;
    /** gridview inner items specific view */
    private List<ViewWrapperImpl> itemViews;
    /** item enclose ItemProvider instance */
    private ItemsProvider itemsProvider;

    public ButtonGridPanel(Context _mContext, ItemsProvider _itemsProvider) {
        mContext = _mContext;
        itemsProvider = _itemsProvider;
        grid = new TextImageGrid(mContext);
        grid.setViews(itemsProvider.getItems());
    }

    @Override
    public final List<ViewWrapperImpl> getFontItems() {
        // The list is built on the first call and then reused, so children added to the grid
        // afterwards are not included; a grid with no children yields an empty list, and that
        // empty list is cached too.
        return itemViews != null ? itemViews : (itemViews = getFontViews());
    }

    /** 收集网格中的所有子视图 */
    private List<ViewWrapperImpl> getFontViews() {
        List<ViewWrapperImpl> tmp = new LinkedList<ViewWrapperImpl>();
        for (int i = 0, iii = grid.getChildCount(); i < iii; i++) {
            tmp.add(new ViewWrapperImpl(grid.getChildAt(i)));
        }
        return tmp;
    }

    @Override
    public final View getContentView() {
        // Everything inside runs only on the first call; later calls return the same root view.
        if (contentView == null) {
            popup = new BottomPanelController(mContext, BottomPanelController.PanelMode.FULLSCREEN_TRANSPARENT);
            popup.setTouchToDismiss(true);
            PublicToolbarPanel totoPanel = new PublicToolbarPanel(mContext, R.string.phone_writer_gridpanel, grid);
            totoPanel.setPadding(0, 0, 0, 0);
            totoPanel.getHideIcon().setVisibility(View.VISIBLE);
            // The hide icon, made visible just above, logs the dismiss event and then closes the
            // popup.
            totoPanel.getHideIconRoot().setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // 点击隐藏按钮，关闭面板
                    OfficeApp.getInstance().trackEvent(mContext, "writer_dismisspanel_tapdownarrow");
                    popup.dismiss();
                }
            });
            // The popup and this panel hold the same root view, so the view shown by the popup is
            // the one returned here.
            popup.contentView = totoPanel.rootView;
            contentView = totoPanel.rootView;
        }
        return contentView;
    }
}
