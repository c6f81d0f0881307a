package jp.velberia.officekdrive.writer;

import android.view.View;

final class ClosingGalleryHider
  implements Runnable
{
  private Writer writer;

  ClosingGalleryHider(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    // With INVISIBLE the gallery view still keeps its layout space.
    this.writer.galleryView.setVisibility(View.INVISIBLE);
  }
}
