/*
 * Defers an EventCenter dispatch of one event id with a fixed argument array. The share sheets
 * hand it to hideWithCallback, so the event is sent as the hide callback.
 */
package unnamed;

final class DispatchRunnable implements Runnable {
    final EventId eventId;
    final Object[] args;
    final FileInfoPanel panel;

    DispatchRunnable(FileInfoPanel fileInfoPanel, EventId eventId, Object[] o) {
        this.panel = fileInfoPanel;
        this.eventId = eventId;
        this.args = o;
    }

    @Override
    public void run() {
        EventCenter.getInstance().dispatch(
                null,
                eventId,
                args);
    }
}
