/*
 * Presents the grid panel as a tab page and connects each of its nine views to a listener from
 * AutoPlayMenuActions. createContentView builds the grid on its first call, binds the listeners
 * and refreshes enabled states. update repeats that refresh on later calls, and the constructor
 * registers the panel with PanelUpdateCenter. onDestroy drops both the grid and the actions, after
 * which createContentView returns null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class AutoPlayPanel extends IconTextItem {
   private AutoPlayMenuActions actions;
   private AutoPlayGridView gridPanel;

   public AutoPlayPanel(Context context, AutoPlayMenuActions actions) {
      super(context);
      this.actions = actions;
      PanelUpdateCenter.getInstance().register(this);
   }

   public final int getTabIndex() {
      return R.string.ppt_insert_table;
   }

   /**
    * getView must run before the bindings, because the menu and grid fields stay null until it has
    * inflated the layout. Later calls skip the block and return the cached view.
    */
   public final View createContentView() {
      View view;
      if(this.actions == null) {
         view = null;
      } else {
         if(this.gridPanel == null) {
            this.gridPanel = new AutoPlayGridView(this.mContext);
            this.gridPanel.getView();
            this.bindButton(this.gridPanel.menuItemOne, this.actions.deleteRowAction);
            this.bindButton(this.gridPanel.menuItemTwo, this.actions.deleteColumnAction);
            this.bindButton(this.gridPanel.menuItemThree, this.actions.insertRowAction);
            this.bindButton(this.gridPanel.menuItemFour, this.actions.insertColumnAction);
            this.bindButton(this.gridPanel.menuItemFive, this.actions.closeAndRunAction);
            this.bindButton(this.gridPanel.gridItemOne, this.actions.buttonSet.previousButton);
            this.bindButton(this.gridPanel.gridItemTwo, this.actions.buttonSet.nextButton);
            this.bindButton(this.gridPanel.gridItemThree, this.actions.buttonSet.zoomInButton);
            this.bindButton(this.gridPanel.gridItemFour, this.actions.buttonSet.zoomOutButton);
            // Resets scroll to the top-left and syncs enabled states once, since the views are
            // newly built.
            this.gridPanel.gridRoot.scrollTo(0, 0);
            this.update();
         }

         view = this.gridPanel.getView();
      }

      return view;
   }

   public final boolean isLoaded() {
      return this.gridPanel != null;
   }

   public final boolean isShowing() {
      boolean showing = false;
      View view;
      // True only when the grid exists, its view is non-null and that view reports isShown.
      if(this.isLoaded() && (view = this.gridPanel.getView()) != null && view.isShown()) {
         showing = true;
      }

      return showing;
   }

   public final void onDestroy() {
      this.gridPanel = null;
      this.actions = null;
      super.onDestroy();
   }

   /**
    * Does nothing before createContentView has built the grid; each listener's updateState sets
    * the enabled state of its paired view.
    */
   public final void update() {
      if(this.gridPanel != null) {
         this.actions.deleteRowAction.updateState(this.gridPanel.menuItemOne);
         this.actions.deleteColumnAction.updateState(this.gridPanel.menuItemTwo);
         this.actions.insertRowAction.updateState(this.gridPanel.menuItemThree);
         this.actions.insertColumnAction.updateState(this.gridPanel.menuItemFour);
         this.actions.closeAndRunAction.updateState(this.gridPanel.menuItemFive);
         this.actions.buttonSet.previousButton.updateState(this.gridPanel.gridItemOne);
         this.actions.buttonSet.nextButton.updateState(this.gridPanel.gridItemTwo);
         this.actions.buttonSet.zoomInButton.updateState(this.gridPanel.gridItemThree);
         this.actions.buttonSet.zoomOutButton.updateState(this.gridPanel.gridItemFour);
      }

   }
}
