package unnamed;

/** Data validation: opens the dialog of the rule that checks the selected cells' values. */
public final class StyleActionW extends PanelEnvironment.PostCommand {
    public StyleActionW() {
        super(SpreadsheetEventBus.EventType.Datavalidation_dialog_show, true);
    }
}
