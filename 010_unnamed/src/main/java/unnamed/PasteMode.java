package unnamed;

/**
 * Mode with id 1: the drag fill. The title bar's end button posts Drag_fill_end, which pops the
 * mode when it is on top.
 */
public final class PasteMode extends BaseMode {
    private EventBus2.EventListener endListener = new EventBus2.EventListener() {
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
        EventBus2.getInstance().register(EventBus2.EventType.Drag_fill_end, this.endListener);
    }

    @Override
    public final void release() {
        EventBus2.getInstance().unregister(EventBus2.EventType.Drag_fill_end, this.endListener);
        super.release();
    }
}
