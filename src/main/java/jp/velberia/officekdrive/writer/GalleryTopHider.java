package jp.velberia.officekdrive.writer;

import android.view.View;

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
    // Hides the gallery before its bitmap is recycled.
    this.outer.starter.writer.galleryView.setVisibility(View.INVISIBLE);
  }
}
