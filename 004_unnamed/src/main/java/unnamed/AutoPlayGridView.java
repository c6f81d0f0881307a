package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

/**
 * Builds the view tree once. Later getView calls return the same root and the same item fields.
 */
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

   public final View getView() {
      if(this.gridRoot == null) {
         this.gridRoot = LayoutInflater.from(this.mContext).inflate(2130903421, null);
         TextImageGrid grid = (TextImageGrid)this.gridRoot.findViewById(2131232507);
         // The five menu items are created and added to the grid in this order. The panel binds
         // them by field name.
         this.menuItemOne = this.createItem(2131102027, 2130838673);
         this.menuItemTwo = this.createItem(2131102026, 2130838672);
         this.menuItemThree = this.createItem(2131102025, 2130838676);
         this.menuItemFour = this.createItem(2131102024, 2130838675);
         this.menuItemFive = this.createItem(2131102013, 2130838671);
         grid.addItemView(this.menuItemOne, null);
         grid.addItemView(this.menuItemTwo, null);
         grid.addItemView(this.menuItemThree, null);
         grid.addItemView(this.menuItemFour, null);
         grid.addItemView(this.menuItemFive, null);
         // The four grid items come from the inflated layout rather than from createItem.
         this.gridItemOne = this.gridRoot.findViewById(2131232467);
         this.gridItemTwo = this.gridRoot.findViewById(2131232468);
         this.gridItemThree = this.gridRoot.findViewById(2131232469);
         this.gridItemFour = this.gridRoot.findViewById(2131232470);
         // Padding is zeroed before computeAutoCounts. The counts then become the grid's minimum
         // size.
         grid.setPadding(0, 0, 0, 0);
         int[] counts = grid.computeAutoCounts();
         grid.setMinSize(counts[0], counts[1]);
         grid.setAutoColumns(true);
      }

      return this.gridRoot;
   }
}
