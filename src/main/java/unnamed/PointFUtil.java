/*
 * Converts a Point3 to an Android PointF by copying x and y.
 */
package unnamed;

import android.graphics.PointF;

public final class PointFUtil
{
  public static PointF toPointF(Point3 paramPoint3)
  {
    return new PointF(paramPoint3.x, paramPoint3.y);
  }
}
