package jp.velberia.officekdrive.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/** The presentation's side of the thumbnail zoom; see GalleryAnimationSource. */
public interface GalleryAnimator {

    ScaleAnimation createAnimation(Rect rect, int top);

    /** Where the animated view is laid out when the animation starts. */
    Rect getAnimatedRect(Rect rect, int top);
}
