package unnamed;

/** The spreadsheet's review commands (the writer's are in ToolbarActions). */
public interface SheetToolbarActions {
    /** Translate: the translation module takes the item. */
    final class HostAction extends PanelEnvironment.ItemPostCommand {
        public HostAction(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, false);
        }
    }
}
