package jp.velberia.officekdrive.writer;

import android.view.View;

final class ClosingViewHider
  implements Runnable
{
  private Writer writer;
  private View view;

  ClosingViewHider(Writer writer, View view)
  {
    this.writer = writer;
    this.view = view;
  }
  
  @Override
  public final void run()
  {
    // With GONE the view also gives up its layout space.
    view.setVisibility(View.GONE);
  }
}
