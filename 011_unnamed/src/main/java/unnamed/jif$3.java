package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/** Once a closed sub-panel has slid out, it leaves its container, which is hidden. */
public final class jif$3 implements Animation.AnimationListener {
    private final PanelViews panel;

    public jif$3(PanelViews panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View footer = panel.getFooterView();
        if (footer.getParent() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) footer.getParent();
            container.removeView(footer);
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
