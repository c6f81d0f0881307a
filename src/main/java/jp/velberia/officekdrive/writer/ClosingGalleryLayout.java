/*
 * Lays the gallery view out at the rectangle that the writer's galleryAnimator derives from
 * galleryRect and topSpace.
 */
package jp.velberia.officekdrive.writer;

import android.graphics.Rect;

final class ClosingGalleryLayout
  implements Runnable
{
  private Writer writer;
  private Rect galleryRect;
  private float topSpace;

  ClosingGalleryLayout(Writer writer, Rect galleryRect, float topSpace)
  {
    this.writer = writer;
    this.galleryRect = galleryRect;
    this.topSpace = topSpace;
  }
  
  @Override
  public final void run()
  {
    // topSpace is truncated to int before use, so 24.9 becomes 24. Only the bounds of the derived
    // localRect reach layout.
    Rect localRect = writer.galleryAnimator.getLayoutRect(galleryRect, (int)topSpace);
    String rectInfo = "galleryRect:" + galleryRect.toShortString();
    String layoutInfo = "finish anim start topSpace:" + topSpace + " layout:" + localRect.toShortString();
    writer.galleryView.layout(localRect.left, localRect.top, localRect.right, localRect.bottom);
  }
}
