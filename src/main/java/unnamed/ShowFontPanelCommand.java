package unnamed;

/**
 * Opens the writer's font panel (shell panel 3), from the read options and the phone's view tools.
 */
public final class ShowFontPanelCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper item) {
        writer.getViewState().showPanel(3);
    }
}
