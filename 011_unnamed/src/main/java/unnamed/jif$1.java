package unnamed;

import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.moffice.writer.shell.phone_edittool.PhoneEditToolViews;

/** Once a sub-panel has slid in over the edit tools, their tab bar is hidden behind it. */
public final class jif$1 implements Animation.AnimationListener {
    private final PhoneEditToolViews views;

    public jif$1(PhoneEditToolViews views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        views.getFooterView().setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
