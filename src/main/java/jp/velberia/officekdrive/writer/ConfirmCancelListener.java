/*
 * Click listener for a dialog button that answers no to the Writer.Callback it was built with, so
 * the caller decides what a refusal does.
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class ConfirmCancelListener
  implements DialogInterface.OnClickListener
{
  private Writer writer;
  private Writer.Callback callback;

  ConfirmCancelListener(Writer writer, Writer.Callback callback)
  {
    this.writer = writer;
    this.callback = callback;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    // Reports refusal (false) whichever button index is passed in.
    callback.onResult(false);
  }
}
