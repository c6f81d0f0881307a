/*
 * Key listener for the wrong-password dialog. A BACK press-down dismisses it and leaves the
 * editor.
 */
package jp.velberia.officekdrive.writer;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WrongPasswordKeyListener
  implements DialogInterface.OnKeyListener
{
  private Writer writer;

  WrongPasswordKeyListener(Writer writer)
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
    // Returning true consumes every key, BACK or not, so the dialog's default key handling never
    // runs.
    return true;
  }
}
