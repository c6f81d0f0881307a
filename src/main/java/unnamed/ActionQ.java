package unnamed;

/** Insert chart: the insert module takes the item. */
public final class ActionQ extends PanelEnvironment.ItemPostCommand {
    public ActionQ() {
        super(SpreadsheetEventBus.EventType.insert_item_click, true);
    }
}
