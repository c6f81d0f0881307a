/*
 * The delayed half of the clear-record tap. It dispatches delete_record with the panel's filePath
 * as read at run time, and passes no result slot.
 */
package unnamed;

final class CloudHistoryClearRunnable implements Runnable {
    final CloudHistoryClearListener listener;

    CloudHistoryClearRunnable(CloudHistoryClearListener l) {
        this.listener = l;
    }

    @Override
    public void run() {
        EventCenter.getInstance().dispatch(
                null, EventId.delete_record,
                listener.panel.filePath);
    }
}
