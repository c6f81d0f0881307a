package jp.velberia.officekdrive.writer;

final class GalleryTopHider
  implements Runnable
{
  private GalleryTopAnimationEndListener outer;

  GalleryTopHider(GalleryTopAnimationEndListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    // Hides the gallery (4 is INVISIBLE) before its bitmap is recycled.
    this.outer.starter.writer.galleryView.setVisibility(4);
  }
}
