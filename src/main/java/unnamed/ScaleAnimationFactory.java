/*
 * Contract for building a scale animation, and its rectangle, from a view rectangle and an item
 * height.
 */
package unnamed;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

public interface ScaleAnimationFactory {
   ScaleAnimation createScaleAnimation(Rect locSortViewRect, int itemViewHeight);

   Rect computeRect(Rect locSortViewRect, int itemViewHeight);
}
