package cn.norvavio.moffice.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/**
 * One direction of the zoom between a document's history thumbnail and its open editor. rect is
 * the thumbnail's rectangle and top the height of the bars above the content.
 */
public interface AnimationProvider {

    /** The scale animation that takes a view laid out at rect to the other end. */
    ScaleAnimation createScaleAnimation(Rect rect, int top);

    /** Where the animated view is laid out when the animation starts. */
    Rect getTargetRect(Rect rect, int top);
}
