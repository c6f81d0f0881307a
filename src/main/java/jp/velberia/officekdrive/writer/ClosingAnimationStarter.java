/*
 * Starts the given ScaleAnimation on the writer's gallery view each time it runs. The same
 * animation object is reused, not rebuilt.
 */
package jp.velberia.officekdrive.writer;

import android.view.animation.ScaleAnimation;

final class ClosingAnimationStarter
  implements Runnable
{
  private Writer writer;
  private ScaleAnimation animation;

  ClosingAnimationStarter(Writer writer, ScaleAnimation animation)
  {
    this.writer = writer;
    this.animation = animation;
  }
  
  @Override
  public final void run()
  {
    writer.galleryView.startAnimation(animation);
  }
}
