/*
 * Click listener for a dialog button that answers yes to the Writer.Callback it was built with, so
 * the caller decides what confirming does.
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class ConfirmOkListener
  implements DialogInterface.OnClickListener
{
  private Writer writer;
  private Writer.Callback callback;

  ConfirmOkListener(Writer writer, Writer.Callback callback)
  {
    this.writer = writer;
    this.callback = callback;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    // Reports confirmation (true) whichever button index is passed in.
    callback.onResult(true);
  }
}
