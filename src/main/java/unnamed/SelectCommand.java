package unnamed;

/** Select by difference: the selection module takes the item. */
public final class SelectCommand extends PanelEnvironment.ItemPostCommand {
    public SelectCommand() {
        super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, false);
    }
}
