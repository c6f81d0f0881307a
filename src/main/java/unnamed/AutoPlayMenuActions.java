/*
 * Holds the click and enable-state listeners for the table items of the grid panel. Each listener
 * creates its Command from CommandRegistry on first use and keeps it, so onClick and updateState
 * share one instance. updateState enables the view only while that command can execute. The
 * delete-row, delete-column and table-attribute listeners may dismiss the panel through
 * PanelController before running their command.
 */
package unnamed;

import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class AutoPlayMenuActions {
   /**
    * May be null; the delete listeners then skip their table check but still execute the command.
    */
   AppModel presenter;
   /**
    * Read by AutoPlayPanel for the previous, next, zoom-in and zoom-out bindings.
    */
   public ImageButtonSet buttonSet;
   public ToolbarButton.ButtonListener deleteRowAction = new ToolbarButton.ButtonListener() {
      private Command command;
      // Lazy creation: the registry is asked once per listener, on the first click or state
      // update, whichever comes first.
      private Command getCommand(){
         if(this.command==null)
            this.command = CommandRegistry.create(R.id.ppt_edittoolbar_deleteRowBtn);
         return this.command;
      }
      public final void onClick(View view) {
         if(AutoPlayMenuActions.this.presenter != null) {
            DrawingObject selected = AutoPlayMenuActions.this.presenter.getViewContext().getSelection().getActiveObject();
            // Only a selected table with exactly one row dismisses the panel before the delete
            // runs; any other selection, or a table with two or more rows, leaves the panel open.
            if(selected instanceof TableObject) {
               TableObject table = (TableObject)selected;
               if(table.getRowCount() == 1) {
                  PanelController.getInstance().dismiss();
               }
            }
         }

         this.getCommand().execute();
      }

      public final void updateState(View view) {
         view.setEnabled(this.getCommand().canExecute());
      }
   };
   public ToolbarButton.ButtonListener deleteColumnAction = new ToolbarButton.ButtonListener() {
      private Command command;
      private Command getCommand(){
         if(this.command==null)
            this.command = CommandRegistry.create(R.id.ppt_edittoolbar_deleteColBtn);
         return this.command;
      }
      public final void onClick(View view) {
         if(AutoPlayMenuActions.this.presenter != null) {
            DrawingObject selected = AutoPlayMenuActions.this.presenter.getViewContext().getSelection().getActiveObject();
            if(selected instanceof TableObject) {
               TableObject table = (TableObject)selected;
               // Same rule as row deletion, keyed on a column count of exactly one.
               if(table.getColumnCount() == 1) {
                  PanelController.getInstance().dismiss();
               }
            }
         }

         this.getCommand().execute();
      }

      public final void updateState(View view) {
         view.setEnabled(this.getCommand().canExecute());
      }
   };
   public ToolbarButton.ButtonListener insertRowAction = new ToolbarButton.ButtonListener() {
      private Command command;
      private Command getCommand(){
         if(this.command==null)
            this.command = CommandRegistry.create(R.id.ppt_edittoolbar_insertRowBtn);
         return this.command;
      }
      // Inserts never dismiss the panel; they only run the command.
      public final void onClick(View view) {
         this.getCommand().execute();
      }

      public final void updateState(View view) {
         view.setEnabled(this.getCommand().canExecute());
      }
   };
   public ToolbarButton.ButtonListener insertColumnAction = new ToolbarButton.ButtonListener() {
      private Command command;
      private Command getCommand(){
         if(this.command==null)
            this.command = CommandRegistry.create(R.id.ppt_edittoolbar_insertColBtn);
         return this.command;
      }
      public final void onClick(View view) {
         this.getCommand().execute();
      }

      public final void updateState(View view) {
         view.setEnabled(this.getCommand().canExecute());
      }
   };
   public ToolbarButton.ButtonListener closeAndRunAction = new ToolbarButton.ButtonListener() {
      private Command command;
      private Command getCommand(){
         if(this.command==null)
            this.command = CommandRegistry.create(R.id.ppt_edittoolbar_tableAttributeBtn);
         return this.command;
      }
      // The panel is dismissed on every click, before the table attribute command executes.
      public final void onClick(View view) {
         PanelController.getInstance().dismiss();
         this.getCommand().execute();
      }

      public final void updateState(View view) {
         view.setEnabled(this.getCommand().canExecute());
      }
   };

   public AutoPlayMenuActions(AppModel presenter) {
      this.presenter = presenter;
   }
}
