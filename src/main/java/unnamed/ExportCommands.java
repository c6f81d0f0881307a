package unnamed;

/** Export: the export module (PDF, picture) takes the item. */
public interface ExportCommands {
    final class Item extends PanelEnvironment.ItemPostCommand {
        public Item(PanelEnvironment host) {
            super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, false);
        }
    }
}
