/*
 * Hands the gallery image's bitmap to BitmapStore.recycle. It reaches the writer through the end
 * listener and its starter.
 */
package jp.velberia.officekdrive.writer;

import unnamed.BitmapStore;

final class GalleryBitmapRecycler
  implements Runnable
{
  private GalleryTopAnimationEndListener outer;

  GalleryBitmapRecycler(GalleryTopAnimationEndListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    BitmapStore.recycle(outer.starter.writer.galleryImage.getBitmap());
  }
}
