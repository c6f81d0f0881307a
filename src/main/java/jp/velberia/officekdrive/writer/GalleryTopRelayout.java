/*
 * Lays the gallery view out at its final rectangle once the gallery-top animation ends.
 */
package jp.velberia.officekdrive.writer;

import android.graphics.Rect;

final class GalleryTopRelayout
  implements Runnable
{
  private GalleryTopAnimationEndListener outer;

  GalleryTopRelayout(GalleryTopAnimationEndListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    if (outer.starter.writer.galleryListener != null)
    {
      // Uses the same galleryRect and truncated topSpace that the starter passed to
      // createAnimation. The step is skipped when galleryListener is null.
      Rect localRect = outer.starter.writer.galleryListener.getLayoutRect(outer.starter.galleryRect, (int)outer.starter.topSpace);
      outer.starter.writer.galleryView.layout(localRect.left, localRect.top, localRect.right, localRect.bottom);
    }
  }
}
