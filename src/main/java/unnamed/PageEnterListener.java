package unnamed;

import android.view.View;
import android.view.animation.Animation;

/** Hides a page of the tool panel once its slide off screen has ended. */
public class PageEnterListener implements Animation.AnimationListener {
    private final PageContent page;

    public PageEnterListener(PageContent page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.getRootView().setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
