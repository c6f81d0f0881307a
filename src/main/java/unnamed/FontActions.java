package unnamed;

/** The cell commands that open the insert and delete choices (shift cells, whole rows or columns). */
public interface FontActions {
    /** Delete cells (argument 1). */
    final class ActionB extends PanelEnvironment.PostCommand {
        public ActionB(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.InsDel_cells_unfolded, true, Integer.valueOf(1));
        }
    }

    /** Insert cells (argument 0). */
    final class ActionG extends PanelEnvironment.PostCommand {
        public ActionG(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.InsDel_cells_unfolded, true, Integer.valueOf(0));
        }
    }
}
