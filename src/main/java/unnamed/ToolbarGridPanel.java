/*
 * Inflates a layout, takes its TextImageGrid and sets its top padding to zero. It fills the grid
 * with three table items (attributes, insert, delete), each given the PanelListener, and wraps
 * every resulting grid child for getItemViews. All of this runs once in the constructor, so the
 * items never change afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;

public final class ToolbarGridPanel implements ItemViewsHost {
    private PanelListener listener;
    private Context mContext;

    // 视图相关
    public View rootView;
    private TextImageGrid grid;  // 渲染网格
    private ArrayList<ViewWrapperImpl> itemViews;   // 子View

    @Override
    public final ArrayList<ViewWrapperImpl> getItemViews() {
        return this.itemViews;
    }

    public ToolbarGridPanel(Context mContext, PanelListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.initViews();
    }

    private void initViews() {
        this.rootView = LayoutInflater.from(this.mContext).inflate(2130903622, null);

        this.grid = (TextImageGrid)this.rootView.findViewById(R.id.phone_writer_format_table_options);
        // Only the top padding changes; left, right and bottom keep their layout values.
        this.grid.setPadding(this.grid.getPaddingLeft(), 0, this.grid.getPaddingRight(), this.grid.getPaddingBottom());

        PanelListener dismissListener = this.listener;
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(R.string.public_table_attribute, 2130839391, dismissListener));
        menuItems.add(new MenuItem(R.string.public_table_insert, 2130839393, dismissListener));
        menuItems.add(new MenuItem(R.string.public_table_delete, 2130839392, dismissListener));
        this.grid.setViews(menuItems);

        // Wrapped after setViews so the list holds exactly the children that call created, in grid
        // order.
        this.itemViews = new ArrayList();
        for(int i = 0; i < this.grid.getChildCount(); i++) {
            this.itemViews.add(new ViewWrapperImpl(this.grid.getChildAt(i)));
        }
    }
}
