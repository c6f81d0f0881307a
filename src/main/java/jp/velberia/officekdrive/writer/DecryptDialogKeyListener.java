/*
 * Key listener for the password prompt. A BACK press-down dismisses the dialog and leaves the
 * editor, and any other key does nothing here.
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DecryptDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  private Writer writer;

  DecryptDialogKeyListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
  {
    // Back key on press-down closes both the dialog and the editor.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      dialogInterface.dismiss();
      this.writer.exitEditor();
    }
    // Returning false leaves every key unconsumed, so the dialog's own key handling still runs
    // afterwards.
    return false;
  }
}
