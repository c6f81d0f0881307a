/*
 * Mutable holder of a handle's position, bottom edge and bounds rectangle.
 */
package unnamed;

import android.graphics.RectF;

public final class HandleBounds {
   public float x;
   public float y;
   public float bottom;
   public RectF bounds;
}
