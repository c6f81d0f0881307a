/*
 * Animation listener for hiding the toolbar. When the toolbar animation starts, it starts a
 * companion animation on the edit view group; when it ends, it hides the toolbar and shadow.
 */
package cn.norvavio.moffice.writer;

import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.moffice_eng.R;

final class ToolbarSlideOutListener implements Animation.AnimationListener {
    final Writer writer;
    final Animation animation;

    ToolbarSlideOutListener(Writer writer, Animation animation) {
        this.writer = writer;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hidden only at the end, so the toolbar stays visible while it animates out, and GONE
        // then frees its layout space.
        writer.editToolbar.setVisibility(View.GONE);
        writer.findViewById(R.id.writer_toolbar_shadow).setVisibility(
                View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Uses the companion animation stored at construction, not the animation passed to this
        // callback.
        writer.findViewById(R.id.writer_editview_group).startAnimation(
                this.animation);
    }
}
