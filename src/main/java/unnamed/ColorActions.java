package unnamed;

/** Format cells: the cell format dialog (number, alignment, font, border, fill) takes the item. */
public final class ColorActions extends PanelEnvironment.ItemPostCommand {
    public ColorActions() {
        super(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, true);
    }
}
