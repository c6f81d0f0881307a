package unnamed;

/**
 * Mode with id 1: the drag fill. The title bar's end button posts Drag_fill_end, which pops the
 * mode when it is on top.
 */
public final class PasteMode extends BaseMode {
    private SpreadsheetEventBus.EventListener endListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            if (ScrollManager.getInstance().getModeController().currentModeId() == PasteMode.this.getModeId()) {
                ScrollManager.getInstance().getModeController().pop();
                ScrollManager.getInstance().refresh();
            }
        }
    };

    public PasteMode(Host host) {
        super(1, host);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Drag_fill_end, this.endListener);
    }

    @Override
    public final void release() {
        SpreadsheetEventBus.getInstance().unregister(SpreadsheetEventBus.EventType.Drag_fill_end, this.endListener);
        super.release();
    }
}
