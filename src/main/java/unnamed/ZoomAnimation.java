/*
 * Animates a drag preview popup from its snapshot size by an eased extra width, keeping the
 * snapshot's aspect ratio and resizing the popup on each update.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.presentation.ui.views.DragPreviewPopup;

public class ZoomAnimation extends TimedAnimation
{
    private int width;
    private int height;

    private int offset;
    private boolean firstFrame;
    private boolean fromLeft;

    private DragPreviewPopup view;
    private int fullWidth;
    private float aspectRatio;
    private float offsetRatio;
    private int fullHeight;

    public ZoomAnimation(final ItemListController itemListController, final DragPreviewPopup view, final boolean fromLeft) {
        super(itemListController);
        this.offsetRatio = 0.2f;
        this.firstFrame = true;
        this.view = view;
        this.fromLeft = fromLeft;
        this.fullWidth = view.getSnapshotWidth();
        this.fullHeight = view.getSnapshotHeight();
        this.width = this.fullWidth;
        this.height = this.fullHeight;
        this.aspectRatio = this.height * 1.0f / this.width;
        // From the left the growth is 20% of the full width; otherwise it is the full width minus
        // the popup width, negative when the popup is wider.
        if (this.fromLeft) {
            this.offset = (int)(this.fullWidth * this.offsetRatio);
        }
        else {
            this.offset = this.fullWidth - view.getPopupWidth();
        }
        this.startTime = SystemClock.currentThreadTimeMillis();
    }

    @Override
    public final void update(final float time) {
        super.update(time);
        float finish = (time - this.startTime) * 1.0f / this.duration;
        // Progress is capped at 1, and finished is set only on the second update at or past the
        // end, so the final size is applied twice before the animation reports done.
        if (finish >= 1.0f) {
            finish = 1.0f;
            if (!this.firstFrame) {
                this.finished = true;
            }
            this.firstFrame = false;
        }
        // Example: a 200 by 100 snapshot from the left grows by 40; halfway the ease gives 0.5, so
        // 220 by 110, and at the end 240 by 120.
        this.width = (int)(this.fullWidth + TimedAnimation.cosineEase(finish) * this.offset);
        this.height = (int)(this.width * this.aspectRatio);
        this.view.setSize(this.width, this.height);
        this.view.update(0, 0);
    }

    @Override
    public void onEnd() {
        super.onEnd();
    }
}
