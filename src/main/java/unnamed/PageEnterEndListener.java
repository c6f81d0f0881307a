package unnamed;

import android.view.animation.Animation;

/** Once the page that came on screen is in place, its items are filled from the current selection. */
public class PageEnterEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.refresh_modify_panel_data);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
