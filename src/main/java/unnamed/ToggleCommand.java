package unnamed;

/** Copy: the selection goes to the clipboard. */
public final class ToggleCommand extends PanelEnvironment.PostCommand {
    public ToggleCommand() {
        super(SpreadsheetEventBus.EventType.Copy, false);
    }
}
