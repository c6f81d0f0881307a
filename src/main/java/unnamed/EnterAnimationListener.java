package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the view visible while the enter animation runs. At the end it runs the end action first,
 * then hides the view (INVISIBLE).
 */
final class EnterAnimationListener implements Animation.AnimationListener {
    final TabAnimationHolder holder;
    final View view;
    final Runnable endAction;

    EnterAnimationListener(TabAnimationHolder holder, View view, Runnable endAction) {
        this.holder = holder;
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.endAction != null) {
            this.endAction.run();
        }
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.view.setVisibility(View.VISIBLE);
    }
}
