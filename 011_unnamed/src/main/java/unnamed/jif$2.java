package unnamed;

import android.view.animation.Animation;

/** The listener of the edit tools' other slide of a sub-panel change; that slide leaves nothing to do. */
public final class jif$2 implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
