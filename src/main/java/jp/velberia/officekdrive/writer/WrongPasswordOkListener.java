/*
 * OK button of the wrong-password dialog: it dismisses the dialog and then calls exitEditor.
 * Acknowledging the error therefore leaves the editor.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;

final class WrongPasswordOkListener
  implements View.OnClickListener
{
  private Writer writer;
  private jp.velberia.officekdrive.common.beans.CustomDialog dialog;

  WrongPasswordOkListener(Writer writer, jp.velberia.officekdrive.common.beans.CustomDialog dialog)
  {
    this.writer = writer;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
    this.writer.exitEditor();
  }
}
