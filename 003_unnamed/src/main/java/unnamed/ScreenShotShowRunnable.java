package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Fills the parent (-1 is MATCH_PARENT), replaces the bitmap with null, then shows the screenshot
 * view.
 */
final class ScreenShotShowRunnable implements Runnable {
    final MultiDocTabView tabView;

    ScreenShotShowRunnable(MultiDocTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        this.tabView.screenShotView.setLayoutParams(params);
        MultiDocController.replaceBitmap(this.tabView.screenShotView, null);
        this.tabView.screenShotView.setVisibility(View.VISIBLE);
    }
}
