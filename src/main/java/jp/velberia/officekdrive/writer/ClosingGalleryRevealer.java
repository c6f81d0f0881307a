package jp.velberia.officekdrive.writer;

import android.view.View;

final class ClosingGalleryRevealer
  implements Runnable
{
  private Writer writer;

  ClosingGalleryRevealer(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    // Undoes the INVISIBLE set by ClosingGalleryHider and GalleryTopHider.
    writer.galleryView.setVisibility(View.VISIBLE);
  }
}
