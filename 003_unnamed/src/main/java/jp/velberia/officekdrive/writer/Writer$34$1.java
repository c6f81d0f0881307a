package jp.velberia.officekdrive.writer;

final class Writer$34$1
  implements Runnable
{
  private Writer$34 outer;

  Writer$34$1(Writer$34 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    // Hides the empty-input message one second after it appears. Nothing else is reset.
    outer.message.setVisibility(4);
  }
}
