/*
 * Lazily builds a TextImageGrid of five icon-and-text items and exposes them through public fields
 * for the panel to bind. The action item's binder callback captures its image and text views into
 * iconView and labelView, so the presenter can redraw them later. The clipboard item is always
 * created but is only added to the grid when ClipSupport reports a valid state. After the items
 * are added, the grid sizes itself from its own computed counts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice_eng.R;

public final class BulletNumberView extends IconTextViewFactory
{
    public View actionView;
    public ImageView iconView;
    public TextView labelView;
    public View optionView1;
    public View optionView2;
    public View optionView3;
    public View optionView4;
    private TextImageGrid grid;
    
    public BulletNumberView(final Context context) {
        super(context);
        // These stay null until the action item's binder runs inside getView().
        this.iconView = null;
        this.labelView = null;
    }
    
    @Override
    public final View getView() {
        // Only the first call builds the grid. Later calls return the same grid, so callers must
        // call getView() once before they read the fields.
        if (this.grid == null) {
            this.grid = new TextImageGrid(this.mContext);
            this.optionView1 = this.createItem(R.string.public_copy, 2130838646);
            this.optionView2 = this.createItem(R.string.public_paste, 2130838648);
            // optionView3 is created even when it is left out of the grid, so a panel can still
            // bind a listener to it.
            this.optionView3 = this.createItem(R.string.ppt_clipboard, 2130838542);
            this.actionView = this.createItemView(R.string.phone_public_rotate_screen, 2130838654, new IconTextViewFactory.ItemBinder() {
                @Override
                public final void bindViews(final TextView textView, final ImageView imageView) {
                    BulletNumberView.this.iconView = imageView;
                    BulletNumberView.this.labelView = textView;
                }
            });
            this.optionView4 = this.createItem(R.string.ppt_layout, 2130838684);
            this.grid.addItemView(this.optionView1, null);
            this.grid.addItemView(this.optionView2, null);
            // the third option is only offered when ClipSupport reports a valid state
            ClipSupport.refresh();
            if (ClipSupport.isValid()) {
                this.grid.addItemView(this.optionView3, null);
            }
            this.grid.addItemView(this.actionView, null);
            this.grid.addItemView(this.optionView4, null);
            // The two values from computeAutoCounts() become the grid's minimum size, index 0
            // first and then index 1.
            int[] autoCounts = this.grid.computeAutoCounts();
            this.grid.setMinSize(autoCounts[0], autoCounts[1]);
            this.grid.setAutoColumns(true);
        }
        return this.grid;
    }
}
