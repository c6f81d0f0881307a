/*
 * Posted one second after the mismatch message. It does the same resets as InvalidPasswordReset:
 * the message is hidden, both buttons are shown and the box is checked.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;

final class PasswordMismatchReset
  implements Runnable
{
  private SetPasswordOkListener outer;

  PasswordMismatchReset(SetPasswordOkListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    outer.message.setVisibility(View.INVISIBLE);
    outer.firstButton.setVisibility(View.VISIBLE);
    outer.secondButton.setVisibility(View.VISIBLE);
    outer.checkBox.setChecked(true);
  }
}
