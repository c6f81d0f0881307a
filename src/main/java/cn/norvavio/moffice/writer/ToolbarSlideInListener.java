/*
 * Animation listener that, when the toolbar's own animation starts, slides the edit view group in
 * step with it. The end and repeat callbacks do nothing.
 */
package cn.norvavio.moffice.writer;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.norvavio.moffice_eng.R;

final class ToolbarSlideInListener implements Animation.AnimationListener {
    final Writer writer;

    ToolbarSlideInListener(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Starts one toolbar height above its place and moves down to zero; for a 48-pixel toolbar
        // it moves from -48 to 0.
        Animation animation2 = new TranslateAnimation(0.0f, 0.0f,
                -writer.editToolbar.getHeight(), 0.0f);
        // Takes 400 ms; the toolbar height is read when the animation starts, so it reflects the
        // current layout.
        animation2.setDuration(400L);
        writer.findViewById(R.id.writer_editview_group)
                .startAnimation(animation2);
    }
}
