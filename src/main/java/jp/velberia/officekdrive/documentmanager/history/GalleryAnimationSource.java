package jp.velberia.officekdrive.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/**
 * One direction of the zoom between a document's history thumbnail and its open editor. top is
 * the height of the bars above the content.
 */
public interface GalleryAnimationSource {

    /** The scale animation that takes a view laid out at the rectangle to the other end. */
    ScaleAnimation createAnimation(Rect rect, int top);

    /** Where the animated view is laid out, given the thumbnail's rectangle. */
    Rect getLayoutRect(Rect rect, int top);

    /** The same animation, under the name the writer's closing uses. */
    default ScaleAnimation createScaleAnimation(Rect rect, int top) {
        return createAnimation(rect, top);
    }
}
