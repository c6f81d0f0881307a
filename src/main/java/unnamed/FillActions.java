package unnamed;

/** Table style: opens the styles for the selection as a table. */
public final class FillActions extends PanelEnvironment.PostCommand {
    public FillActions() {
        super(SpreadsheetEventBus.EventType.Table_style_pad_start, true);
    }
}
