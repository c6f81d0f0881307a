package cn.norvavio.moffice.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/**
 * One direction of the zoom between a document's gallery thumbnail and its open view. top is the
 * height of the bars above the content.
 */
public interface GalleryAnimation {

    /** The scale animation that takes a view placed at dstRect to the other end of the zoom. */
    ScaleAnimation createAnimation(Rect dstRect, int top);

    /** Where a view that starts at srcRect stands when the animation ends. */
    Rect getEndRect(Rect srcRect, int top);
}
