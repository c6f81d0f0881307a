package unnamed;

/** Insert hyperlink: the insert module takes the item. */
public final class ActionB extends PanelEnvironment.ItemPostCommand {
    public ActionB() {
        super(SpreadsheetEventBus.EventType.insert_item_click, true);
    }
}
