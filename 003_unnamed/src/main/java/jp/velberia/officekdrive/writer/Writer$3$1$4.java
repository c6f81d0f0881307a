package jp.velberia.officekdrive.writer;

import android.graphics.Rect;

final class Writer$3$1$4
  implements Runnable
{
  private Writer$3$1 outer;

  Writer$3$1$4(Writer$3$1 outer)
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
