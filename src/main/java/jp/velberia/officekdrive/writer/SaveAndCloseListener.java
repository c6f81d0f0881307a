/*
 * Save-and-close choice of the save prompt: it cancels the dialog and then calls
 * saveDocument(false, true).
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;

final class SaveAndCloseListener
  implements DialogInterface.OnClickListener
{
  private Writer writer;

  SaveAndCloseListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.cancel();
    this.writer.saveDocument(false, true);
  }
}
