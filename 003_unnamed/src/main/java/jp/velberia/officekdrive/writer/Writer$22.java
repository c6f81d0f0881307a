package jp.velberia.officekdrive.writer;

final class Writer$22
  implements Runnable
{
  private Writer writer;

  Writer$22(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    // Closes the editor with its animation when this runnable runs.
    this.writer.closeWithAnimation();
  }
}
