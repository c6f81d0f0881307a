package jp.velberia.officekdrive.writer;

final class Writer$34$2
  implements Runnable
{
  private Writer$34 outer;

  Writer$34$2(Writer$34 outer)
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
