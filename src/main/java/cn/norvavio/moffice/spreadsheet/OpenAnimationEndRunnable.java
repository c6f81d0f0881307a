/*
 * Runs once the opening animation ends. It lays the gallery view out at galleryAnimator's end
 * rectangle, shows the content and the viewer, and hides the gallery view. It then releases the
 * snapshot, posts focus to the viewer and clears the activity's loading flag.
 */
package cn.norvavio.moffice.spreadsheet;

import android.graphics.Rect;

import android.view.View;
import unnamed.BitmapUtils;

final class OpenAnimationEndRunnable implements Runnable {
    final OpenAnimationListener listener;

    OpenAnimationEndRunnable(OpenAnimationListener left) {
        listener = left;
    }

    @Override
    public final void run() {
        Rect rect = listener.openRunnable.owner.galleryAnimator.getEndRect(listener.openRunnable.owner.screenRect, (int) listener.openRunnable.topOffset);
        ActivityRef.galleryTopView.layout(rect.left, rect.top, rect.right, rect.bottom);
        ActivityRef.contentView.setVisibility(View.VISIBLE);
        ActivityRef.viewer.setVisibility(View.VISIBLE);
        ActivityRef.galleryTopView.setVisibility(View.INVISIBLE);
        // The snapshot goes through BitmapUtils.recycleBitmap first, and below it is also recycled
        // directly if it still reports recyclable.
        BitmapUtils.recycleBitmap(listener.openRunnable.owner.snapshotBitmap);
        // The statement after this casts the owner's activity to Spreadsheet, so the helper must
        // have been built with one.
        UiHandler.post(new FocusGalleryRunnable(this));
        ((Spreadsheet) listener.openRunnable.owner.activity).loading = false;
        if (listener.openRunnable.owner.snapshotBitmap != null && listener.openRunnable.owner.snapshotBitmap.isRecyclable()) {
            listener.openRunnable.owner.snapshotBitmap.recycle();
        }
    }
}
