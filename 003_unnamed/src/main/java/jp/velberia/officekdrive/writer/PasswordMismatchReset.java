package jp.velberia.officekdrive.writer;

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
    // After a mismatch, hides the message, shows both buttons again and re-checks the box.
    outer.message.setVisibility(4);
    outer.firstButton.setVisibility(0);
    outer.secondButton.setVisibility(0);
    outer.checkBox.setChecked(true);
  }
}
