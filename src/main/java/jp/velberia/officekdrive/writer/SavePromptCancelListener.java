/*
 * Cancel choice of the save prompt: it only cancels the dialog and leaves the editor as it was.
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class SavePromptCancelListener
  implements DialogInterface.OnClickListener
{
  private Writer writer;

  SavePromptCancelListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.cancel();
  }
}
