package jp.velberia.officekdrive.writer;

final class Writer$3$1$3
  implements Runnable
{
  private Writer$3$1 outer;

  Writer$3$1$3(Writer$3$1 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    // Hides the gallery (4 is INVISIBLE) before its bitmap is recycled.
    this.outer.this$0.writer.galleryView.setVisibility(4);
  }
}
