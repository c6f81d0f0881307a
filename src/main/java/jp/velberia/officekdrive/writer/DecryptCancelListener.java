/*
 * Cancel button of the password prompt: it dismisses the dialog first and then calls exitEditor.
 * Cancelling the prompt therefore leaves the editor.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;

final class DecryptCancelListener
  implements View.OnClickListener
{
  private Writer writer;
  private jp.velberia.officekdrive.common.beans.CustomDialog dialog;

  DecryptCancelListener(Writer writer, jp.velberia.officekdrive.common.beans.CustomDialog dialog)
  {
    this.writer = writer;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    this.writer.exitEditor();
  }
}
