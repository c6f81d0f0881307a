/*
 * Shows the overlay and animates an image between a full-width target rectangle and the on-screen
 * rectangle of the item for path. The source comes from the item's rectangle, and the target spans
 * the visible width below topOffset, unless the helper already holds one. The image is laid out at
 * the target size and a ScaleAnimation shrinks or grows it to the source size.
 * ZoomAnimationListener runs the stop runnable afterwards.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.gallery.MyGallery;

public final class ZoomInRunnable implements Runnable {
    final ZoomAnimHelper helper;
    final String path;
    final float topOffset;
    final MyGallery gallery;
    final Runnable callback;

    public ZoomInRunnable(ZoomAnimHelper helper, String str, float f, MyGallery myGallery, Runnable runnable) {
        this.helper = helper;
        this.path = str;
        this.topOffset = f;
        this.gallery = myGallery;
        this.callback = runnable;
    }

    public final void run() {
        // Ends the zoom. It hides the overlay, shows the selected gallery item again,
        // and clears targetRect so the next run recomputes it.
        final Runnable onStop = new Runnable() {
            public final void run() {
                ZoomInRunnable.this.helper.animating = false;
                ZoomInRunnable.this.helper.frameLayout.setVisibility(View.GONE);
                View view = ZoomInRunnable.this.gallery.getSelectedView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                ZoomInRunnable.this.helper.targetRect = null;
                if (ZoomInRunnable.this.callback != null) {
                    ZoomInRunnable.this.callback.run();
                }
                // Recycling is posted instead of run inline, so it happens in a later message
                // after this stop runnable returns.
                ZoomInRunnable.this.helper.mHandler.post(new Runnable() {
                    public final void run() {
                        if (ZoomInRunnable.this.helper.pendingRef != null) {
                            BitmapUtils.recycleBitmap(ZoomInRunnable.this.helper.pendingRef);
                            ZoomInRunnable.this.helper.pendingRef = null;
                        }
                    }
                });
            }
        };
        this.helper.frameLayout.setVisibility(View.VISIBLE);
        OfficeApp.getInstance();
        Rect sourceRect = OfficeApp.getItemRect(this.helper.activity, this.path);
        this.helper.sourceRect = new RectF(sourceRect);
        ZoomAnimHelper owner = this.helper;
        float targetY = this.topOffset;
        RectF targetRect;
        // An existing targetRect is reused. Otherwise the target starts at x 0 and y topOffset and
        // spans the visible frame width with the source's aspect ratio. Example: width 1080 and a
        // 270x360 source give scale 4 and a 1080x1440 target.
        if (owner.targetRect != null) {
            targetRect = owner.targetRect;
        } else {
            RectF source = owner.sourceRect;
            int y = (int) targetY;
            Rect visibleRect = new Rect();
            owner.animImage.getWindowVisibleDisplayFrame(visibleRect);
            float scale = ((float) visibleRect.width()) / source.width();
            int width = ((int) (source.width() * scale)) + 0;
            int i = y + ((int) (source.height() * scale));
            targetRect = new RectF(0.0f, (float) y, (float) width, i);
        }
        // Sets the spacer height to topOffset. The new layout params apply after the requestLayout
        // below.
        owner.topSpace.getLayoutParams().height = (int) targetY;
        RectF sourceRect2 = owner.sourceRect;
        float scaleX = sourceRect2.width() / targetRect.width();
        float scaleY = sourceRect2.height() / targetRect.height();
        // Pivots are fractions of the image where scaling leaves a point fixed, set so the
        // target's corner lands on the source's corner. Example: target left 0 and width 1080 with
        // source left 270 and width 270 give 270/810 = 1/3. The pivot is at 360, and at scale 1/4
        // the left edge moves from 0 to 270.
        float pivotX = (sourceRect2.left - targetRect.left) / (targetRect.width() - sourceRect2.width());
        float pivotY = (sourceRect2.top - targetRect.top) / (targetRect.height() - sourceRect2.height());
        // Type 1 is Animation.RELATIVE_TO_SELF, so the pivots are fractions of the image's own
        // size.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY, 1, pivotX, 1, pivotY);
        // Duration grows with the zoom: scaleX 1/4 gives (log10 4 + 1) * 200, about 320 ms. No
        // zoom gives 200 ms.
        scaleAnimation.setDuration(Math.round((Math.log10((double) (1.0f / scaleX)) + 1.0d) * 200.0d));
        scaleAnimation.setFillEnabled(true);
        // Fill-after keeps the final scale on screen until the listener calls clearAnimation.
        scaleAnimation.setFillAfter(true);
        Rect rect = new Rect();
        targetRect.round(rect);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.animImage.getLayoutParams();
        layoutParams.height = rect.height();
        layoutParams.width = rect.width();
        layoutParams.leftMargin = rect.left;
        owner.animImage.setVisibility(View.VISIBLE);
        // Places the view at the target bounds immediately, and requestLayout then applies the
        // changed params.
        owner.animImage.layout(rect.left, rect.top, rect.right, rect.bottom);
        owner.animImage.requestLayout();
        scaleAnimation.setAnimationListener(new ZoomAnimationListener(owner, onStop, scaleAnimation));
        // The animation starts in a later Handler message, after this runnable returns.
        owner.mHandler.post(new ZoomStartRunnable(owner, scaleAnimation));
    }
}
