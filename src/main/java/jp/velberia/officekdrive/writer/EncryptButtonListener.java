/*
 * Click handler that opens the writer's encryption dialog through showEncryptDialog.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;

final class EncryptButtonListener
  implements View.OnClickListener
{
  private Writer writer;

  EncryptButtonListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onClick(View view)
  {
    writer.showEncryptDialog();
  }
}
