package jp.velberia.officekdrive.writer;

import android.view.View;

final class Writer$15
  implements Runnable
{
  private Writer writer;
  private View view;

  Writer$15(Writer writer, View view)
  {
    this.writer = writer;
    this.view = view;
  }
  
  @Override
  public final void run()
  {
    // 8 is GONE, so the view also gives up its layout space.
    view.setVisibility(8);
  }
}
