/*
 * Posted by MultiDocTabView 100 ms after the last tab is selected, it resizes that view's
 * screenshot to fill its parent and makes it visible.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fills the parent, replaces the bitmap with null, then shows the screenshot
 * view.
 */
final class ScreenShotShowRunnable implements Runnable {
    final MultiDocTabView tabView;

    ScreenShotShowRunnable(MultiDocTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // screenShotView is non-null here, because showTabRunnable looks it up before posting this
        // runnable.
        this.tabView.screenShotView.setLayoutParams(params);
        MultiDocController.replaceBitmap(this.tabView.screenShotView, null);
        this.tabView.screenShotView.setVisibility(View.VISIBLE);
    }
}
