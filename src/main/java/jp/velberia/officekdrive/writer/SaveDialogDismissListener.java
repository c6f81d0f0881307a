/*
 * Calls updateButtonStates whenever the save dialog is dismissed, however it was closed.
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class SaveDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  private Writer writer;

  SaveDialogDismissListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    writer.updateButtonStates();
  }
}
