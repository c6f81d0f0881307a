package unnamed;

/** Delete: clears the contents of the selected cells. */
public final class DefaultCommand extends PanelEnvironment.PostCommand {
    public DefaultCommand() {
        super(EventBus2.EventType.Clear_content, true);
    }
}
