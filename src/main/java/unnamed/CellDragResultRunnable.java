/*
 * Posted by runWithFeedback to the main thread. On failure it shows the message resource through
 * the owner's hintToast, then always refreshes the scroll manager.
 */
package unnamed;

final class CellDragResultRunnable implements Runnable {
    final CellDragOp owner;
    final boolean success;
    final int messageRes;

    CellDragResultRunnable(CellDragOp cellDragOp, boolean success, int messageRes) {
        this.owner = cellDragOp;
        this.success = success;
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        if (!this.success) {
            this.owner.hintToast.setText(this.messageRes);
            this.owner.hintToast.show();
        }
        ScrollManager.getInstance().refresh();
    }
}
