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
    // galleryListener is checked again because this runs later and it may be null by then.
    if (outer.this$0.writer.galleryListener != null)
    {
      // topSpace is cut to an int, as it is when the animation is created.
      Rect localRect = outer.this$0.writer.galleryListener.getLayoutRect(outer.this$0.galleryRect, (int)outer.this$0.topSpace);
      outer.this$0.writer.galleryView.layout(localRect.left, localRect.top, localRect.right, localRect.bottom);
    }
  }
}
