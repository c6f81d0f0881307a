/*
 * On dismissal, puts the dialog window's soft input mode back to the value given at construction.
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class SoftInputModeRestorer
  implements DialogInterface.OnDismissListener
{
  private Writer writer;
  private jp.velberia.officekdrive.common.beans.CustomDialog dialog;
  private int softInputMode;

  SoftInputModeRestorer(Writer writer, jp.velberia.officekdrive.common.beans.CustomDialog dialog, int softInputMode)
  {
    this.writer = writer;
    this.dialog = dialog;
    this.softInputMode = softInputMode;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialogInterface)
  {
    // Uses the stored CustomDialog's window, not the DialogInterface passed in.
    dialog.getWindow().setSoftInputMode(softInputMode);
  }
}
