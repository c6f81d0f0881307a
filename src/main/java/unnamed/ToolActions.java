package unnamed;

/** Commands of the cell tab: wrap text, fit row heights and column widths. */
public interface ToolActions {
    /** Wraps the text of the selected cells, or stops wrapping it. */
    final class ActionA extends PanelEnvironment.FormatCommand {
        @Override
        protected void apply(BookHolder.CellFormatter formatter, ViewWrapper item, ActionEvent event) {
            formatter.setWrapText(!formatter.isWrapText());
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Auto_wrap_text, Boolean.valueOf(formatter.isWrapText()));
        }

        @Override
        public void update(ViewWrapper item) {
            super.update(item);
            item.setPressed(isEnabled() && getSheet().getFormatter().isWrapText());
        }

        @Override
        public boolean keepsPanel() {
            return true;
        }
    }

    /** Fits the column widths of the selection to their contents (argument 1: columns). */
    final class ActionB extends PanelEnvironment.PostCommand {
        public ActionB() {
            super(SpreadsheetEventBus.EventType.Auto_fit_row_col, true, Integer.valueOf(1));
        }
    }

    /** A tap on the panel outside its items (a view with no id) closes the tool panel. */
    final class ActionC extends PanelEnvironment.Command {
        @Override
        public void execute(ViewWrapper item) {
            ToolbarDialogManager.getInstance().dismiss();
        }
    }

    /** Fits the row heights of the selection to their contents (argument 0: rows). */
    final class ActionD extends PanelEnvironment.PostCommand {
        public ActionD() {
            super(SpreadsheetEventBus.EventType.Auto_fit_row_col, true, Integer.valueOf(0));
        }
    }
}
