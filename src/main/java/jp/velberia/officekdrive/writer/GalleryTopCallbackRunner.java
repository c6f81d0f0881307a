/*
 * Runs the optional callback kept by the starter, after the relayout task has run. A null callback
 * is skipped.
 */
package jp.velberia.officekdrive.writer;

final class GalleryTopCallbackRunner
  implements Runnable
{
  private GalleryTopAnimationEndListener outer;

  GalleryTopCallbackRunner(GalleryTopAnimationEndListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    if (outer.starter.callback != null) {
      outer.starter.callback.run();
    }
  }
}
