/*
 * Toolbar tab that shows a grid of chart element buttons: title, fill, line, border and shadow.
 * Each button is bound to a listener from the supplied ItemProviderSet. createContentView builds
 * and sizes the grid on its first call, and every call then refreshes item states through update.
 * With no provider set there is no content view.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

public final class ElementGridPanel extends IconTextItem
    implements ActionItem.Listener {

    public View titleItem;
    public View fillItem;
    public View lineItem;
    public View borderItem;
    public View shadowItem;

    private TextImageGrid grid;
    private ItemProviderSet providers;

    public ElementGridPanel(Context context, ItemProviderSet providers) {
        super(context);
        this.providers = providers;
    }

    @Override
    public int getTabIndex() {
        return R.string.ss_panel_element;
    }

    @Override
    public View createContentView() {
        // providers is null when none was given or after onDestroy, so no grid is built or
        // refreshed.
        if (this.providers == null) {
            return null;
        }

        if (this.grid == null) {
            // The same dimension is used as both top and bottom padding.
            int half = (int)mContext.getResources().getDimension(R.dimen.et_element_grid_padding);

            this.grid = new TextImageGrid(this.mContext);
            this.grid.setPadding(0, half, 0, half);

            this.titleItem = createItemView(R.string.et_element_title, R.drawable.et_element_title_icon);
            this.fillItem = createItemView(R.string.et_element_fill, R.drawable.et_element_fill_icon);
            this.lineItem = createItemView(R.string.et_element_line, R.drawable.et_element_line_icon);
            this.borderItem = createItemView(R.string.et_element_border, R.drawable.et_element_border_icon);

            this.shadowItem = createItemView(R.string.et_element_shadow, R.drawable.phone_public_shadow);

            this.grid.addItemView(this.titleItem, null);

            this.grid.addItemView(this.fillItem, null);
            this.grid.addItemView(this.lineItem, null);
            this.grid.addItemView(this.borderItem, null);
            this.grid.addItemView(this.shadowItem, null);

            // The grid derives its column and row counts from the items added so far, so this must
            // follow every addItemView call.
            int[] counts = this.grid.computeAutoCounts();
            this.grid.setMinSize(counts[0], counts[1]);
            this.grid.setAutoColumns(true);

            bindButton(titleItem, providers.titleProvider);
            bindButton(fillItem, this.providers.fillProvider);
            bindButton(lineItem, this.providers.lineProvider);
            bindButton(borderItem, this.providers.borderProvider);
            bindButton(shadowItem, this.providers.shadowProvider);
        }

        // Runs on every call, so a reused grid shows the current item states.
        update();

        return this.grid;
    }

    @Override
    public boolean isLoaded() {
        return this.grid != null;
    }

    @Override
    public boolean isShowing() {
        // isLoaded already requires a non-null grid; the view must also be shown on screen.
        return isLoaded() && (this.grid != null) && this.grid.isShown();
    }

    @Override
    public void onDestroy() {
        mContext = null;
        this.grid = null;
        this.providers = null;
        super.onDestroy();
    }

    @Override
    public void update() {
        super.update();

        // update dereferences both providers and item views, so it relies on createContentView
        // having built the items first.
        this.providers.titleProvider.updateItemState(this.titleItem);
        this.providers.fillProvider.updateItemState(this.fillItem);
        this.providers.lineProvider.updateItemState(this.lineItem);
        this.providers.borderProvider.updateItemState(this.borderItem);
    }
}
