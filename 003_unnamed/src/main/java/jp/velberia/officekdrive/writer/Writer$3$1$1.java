package jp.velberia.officekdrive.writer;

import unnamed.BitmapStore;

final class Writer$3$1$1
  implements Runnable
{
  private Writer$3$1 outer;

  Writer$3$1$1(Writer$3$1 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    // Recycles the gallery bitmap. This step is posted last, after the view is hidden.
    BitmapStore.recycle(outer.this$0.writer.galleryImage.getBitmap());
  }
}
