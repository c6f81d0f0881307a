package unnamed;

/** File information: the module that shows the document's details takes the item. */
public final class ActionX extends PanelEnvironment.ItemPostCommand {
    public ActionX(PanelEnvironment host) {
        super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, false);
    }
}
