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
    // The completion callback is optional. If it is null, nothing runs.
    if (outer.this$0.callback != null) {
      outer.this$0.callback.run();
    }
  }
}
