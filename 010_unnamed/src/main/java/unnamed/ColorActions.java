package unnamed;

/** Format cells: the cell format dialog (number, alignment, font, border, fill) takes the item. */
public final class ColorActions extends PanelEnvironment.ItemPostCommand {
    public ColorActions() {
        super(EventBus2.EventType.ToolbarItem_onclick_event, true);
    }
}
