/*
 * Listens to an Animation and acts only on its end, when it makes the divider of the PropertyPanel
 * it was built with visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * The divider appears only when the animation ends, never at its start.
 */
public final class DividerShowListener implements Animation.AnimationListener {
    final PropertyPanel panel;

    public DividerShowListener(PropertyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // PropertyPanel sets divider only on pad or tablet, so the listener must be used only
        // there; otherwise divider is null here.
        this.panel.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
