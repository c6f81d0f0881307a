/*
 * The last step of the closing transition recycles the thumbnail snapshot when it allows it, then
 * finishes the activity.
 */
package cn.norvavio.moffice.spreadsheet;

final class FinishActivityRunnable implements Runnable {
    final CloseAnimationListener listener;

    FinishActivityRunnable(CloseAnimationListener left) {
        listener = left;
    }

    @Override
    public final void run() {
        // A null snapshot skips the recycling but still finishes the activity.
        if (listener.runnable.owner.snapshotBitmap != null && listener.runnable.owner.snapshotBitmap.isRecyclable()) {
            listener.runnable.owner.snapshotBitmap.recycle();
        }
        listener.runnable.owner.activity.finish();
    }
}
