package unnamed;

/**
 * The font panel's "more" item: opens the panel's more sub-panel over its main view.
 */
public final class FontMoreCommand extends WriterCommand {
    public FontPanelController fontPanel;

    @Override
    public final void execute(ViewWrapper item) {
        if (fontPanel != null) {
            fontPanel.notifyTableChanged();
        }
    }

    @Override
    public final void update(ViewWrapper item) {
        item.setEnabled(!writer.getViewState().hasMode(12));
    }
}
