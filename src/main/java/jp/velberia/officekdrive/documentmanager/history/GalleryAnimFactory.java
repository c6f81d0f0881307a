package jp.velberia.officekdrive.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/** The spreadsheet's side of the thumbnail zoom; see GalleryAnimationSource. */
public interface GalleryAnimFactory {

    ScaleAnimation createAnimation(Rect rect, int top);

    /** Where the animated view is laid out when the animation starts. */
    Rect getTargetRect(Rect rect, int top);
}
