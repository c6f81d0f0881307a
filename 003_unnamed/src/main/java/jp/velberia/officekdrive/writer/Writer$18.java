package jp.velberia.officekdrive.writer;

final class Writer$18
  implements Runnable
{
  private Writer writer;

  Writer$18(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    // 0 is VISIBLE, which undoes the INVISIBLE (4) set by Writer$12 and GalleryTopHider.
    writer.galleryView.setVisibility(0);
  }
}
