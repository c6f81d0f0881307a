package unnamed;

/** Insert pivot table: the insert module takes the item. */
public final class ActionE extends PanelEnvironment.ItemPostCommand {
    public ActionE() {
        super(SpreadsheetEventBus.EventType.insert_item_click, true);
    }
}
