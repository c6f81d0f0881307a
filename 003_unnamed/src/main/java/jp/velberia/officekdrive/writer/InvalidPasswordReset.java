package jp.velberia.officekdrive.writer;

final class InvalidPasswordReset
  implements Runnable
{
  private SetPasswordOkListener outer;

  InvalidPasswordReset(SetPasswordOkListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    // After an invalid password, hides the message, shows both buttons again and re-checks the
    // box.
    outer.message.setVisibility(4);
    outer.firstButton.setVisibility(0);
    outer.secondButton.setVisibility(0);
    outer.checkBox.setChecked(true);
  }
}
