/*
 * Builds the opening zoom animation, which grows the current slide's thumbnail into the
 * presentation's view rectangle, and queues it on the render queue. It runs only once
 * OpenSequenceThread has created owner.openAnimation. It hides the title bar, shows the cover view
 * and fits the thumbnail into the upper half of the display rect, keeping its aspect ratio. The
 * end rect is the view rect inset by negative margins, and the animation runs for 200.
 */
package unnamed;

import android.graphics.Rect;

import android.view.View;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;

final class OpenAnimationStarter implements Runnable {
    final PresentationController owner;

    OpenAnimationStarter(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does nothing until openAnimation exists; the OpenSequenceThread creates it.
        if (this.owner.openAnimation != null) {
            OpenAnimation openAnimation = this.owner.openAnimation;
            SlideViewer slideViewer = openAnimation.viewHost.getSlideViewer();
            openAnimation.presentation.getTitleBar().setShown(false);
            openAnimation.coverView.setVisibility(View.VISIBLE);
            ThumbnailAdapter adapter = (ThumbnailAdapter) openAnimation.viewHost.getThumbnailAdapter();
            int currentPage = slideViewer.getCurrentPage();
            // A current page at or past the adapter's count falls back to thumbnail 0.
            openAnimation.thumbnail = adapter.getThumbnail(currentPage >= openAnimation.viewHost.getThumbnailAdapter().getCount() ? 0 : currentPage, false);
            OfficeApp.getInstance();
            Rect rect = OfficeApp.getDisplayRect(openAnimation.presentation, openAnimation.presentation.getDocInfo().getDisplayMode());
            // Upper half of the display area
            Rect target = new Rect(rect.left, rect.top, rect.right, rect.height() / 2 + rect.top);
            float thumbnailRatio = (float) openAnimation.thumbnail.getWidth() / openAnimation.thumbnail.getHeight();
            float targetRatio = (float) target.width() / target.height();
            // Example: a 1080x960 target (ratio 1.125) with a 4:3 thumbnail (ratio 1.333).
            // targetRatio is smaller, so bottom becomes top + 1080 / 1.333 = 810. A wider target
            // would instead shrink right.
            if (thumbnailRatio != targetRatio) {
                if (targetRatio > thumbnailRatio) {
                    target.right = (int) (thumbnailRatio * target.height()) + target.left;
                } else {
                    target.bottom = (int) (target.width() / thumbnailRatio) + target.top;
                }
            }
            ViewRect endRect = Presentation.getInstance().getViewRect();
            // Each margin is half of 5 percent of the size, e.g. a width of 1000 gives an inset of
            // -25 on the horizontal sides.
            endRect.inset(-(int) ((endRect.getWidth() - endRect.getWidth() * 0.95F) / 2.0F),
                    -(int) ((endRect.getHeight() - endRect.getHeight() * 0.95F) / 2.0F));
            ViewRect startRect = new ViewRect(target.left, target.top, target.width(), target.height());
            openAnimation.zoomAnimation = openAnimation.new ZoomAnimation(startRect, endRect, (byte) 0);
            openAnimation.zoomAnimation.duration = 200;
            openAnimation.viewHost.getRenderQueue().enqueue(new OpenAnimation$3(openAnimation), 0);
        }
    }
}
