package unnamed;

/** Delete: clears the contents of the selected cells. */
public final class DefaultCommand extends PanelEnvironment.PostCommand {
    public DefaultCommand() {
        super(SpreadsheetEventBus.EventType.Clear_content, true);
    }
}
