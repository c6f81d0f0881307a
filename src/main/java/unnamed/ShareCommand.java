package unnamed;

/** Share play: the module that shows the sheet to others takes the item. */
public final class ShareCommand extends PanelEnvironment.ItemPostCommand {
    public ShareCommand() {
        super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, false);
    }
}
