package unnamed;

/** Share play: the module that shows the sheet to others takes the item. */
public final class ShareCommand extends PanelEnvironment.ItemPostCommand {
    public ShareCommand() {
        super(EventBus2.EventType.ToolbarItem_onclick_event, false);
    }
}
