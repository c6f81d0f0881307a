package jp.velberia.officekdrive.writer;

import android.view.View;

final class Writer$19
  implements View.OnClickListener
{
  private Writer writer;

  Writer$19(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Every click opens the encryption dialog, whichever view was clicked.
    writer.showEncryptDialog();
  }
}
