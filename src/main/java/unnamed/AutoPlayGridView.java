/*
 * Builds, once, the view tree for a grid panel of table-editing and navigation items. getView
 * inflates a layout, creates five icon-and-text items through the inherited createItem and adds
 * them to the TextImageGrid, then looks up four more views that are already in the layout. Callers
 * read all nine public fields, which stay null until getView has run once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice_eng.R;

public final class AutoPlayGridView extends IconTextViewFactory {
   public View gridItemFour = null;
   View gridRoot = null;
   public View gridItemOne = null;
   public View gridItemThree = null;
   public View gridItemTwo = null;
   public View menuItemFive = null;
   public View menuItemFour = null;
   public View menuItemOne = null;
   public View menuItemThree = null;
   public View menuItemTwo = null;

   public AutoPlayGridView(Context context) {
      super(context);
   }

   /**
    * Lazy: the first call builds everything, and later calls return the same gridRoot without
    * rebuilding, so the item fields do not change after that.
    */
   public final View getView() {
      if(this.gridRoot == null) {
         this.gridRoot = LayoutInflater.from(this.mContext).inflate(2130903421, null);
         TextImageGrid grid = (TextImageGrid)this.gridRoot.findViewById(R.id.phone_ppt_panel_mofify_table_grid);
         this.menuItemOne = this.createItem(R.string.public_table_delete_row, 2130838673);
         this.menuItemTwo = this.createItem(R.string.public_table_delete_column, 2130838672);
         this.menuItemThree = this.createItem(R.string.public_table_insert_row, 2130838676);
         this.menuItemFour = this.createItem(R.string.public_table_insert_column, 2130838675);
         this.menuItemFive = this.createItem(R.string.public_table_attribute, 2130838671);
         grid.addItemView(this.menuItemOne, null);
         grid.addItemView(this.menuItemTwo, null);
         grid.addItemView(this.menuItemThree, null);
         grid.addItemView(this.menuItemFour, null);
         grid.addItemView(this.menuItemFive, null);
         this.gridItemOne = this.gridRoot.findViewById(R.id.phone_ppt_panel_move_to_top);
         this.gridItemTwo = this.gridRoot.findViewById(R.id.phone_ppt_panel_move_to_bottom);
         this.gridItemThree = this.gridRoot.findViewById(R.id.phone_ppt_panel_move_up_one_level);
         this.gridItemFour = this.gridRoot.findViewById(R.id.phone_ppt_panel_move_down_one_level);
         // Padding is cleared first. computeAutoCounts then returns two values, at index 0 and 1,
         // which go to setMinSize before automatic column layout is turned on.
         grid.setPadding(0, 0, 0, 0);
         int[] counts = grid.computeAutoCounts();
         grid.setMinSize(counts[0], counts[1]);
         grid.setAutoColumns(true);
      }

      return this.gridRoot;
   }
}
