/*
 * Builds two 250 ms linear rotations about the view's center: one from 0 to -180 degrees and one
 * back. Each keeps its end angle when it finishes.
 */
package unnamed;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public final class ArrowAnimator
{
  /**
   * Pivot type 1 makes the 0.5 values fractions of the view's own size.
   */
  public RotateAnimation expandAnim = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
  public RotateAnimation collapseAnim;

  public ArrowAnimator()
  {
    expandAnim.setInterpolator(new LinearInterpolator());
    expandAnim.setDuration(250L);
    expandAnim.setFillAfter(true);
    collapseAnim = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
    collapseAnim.setInterpolator(new LinearInterpolator());
    collapseAnim.setDuration(250L);
    collapseAnim.setFillAfter(true);
  }
}
