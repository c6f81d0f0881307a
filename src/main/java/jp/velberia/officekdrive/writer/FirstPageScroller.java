package jp.velberia.officekdrive.writer;

final class FirstPageScroller
  implements Runnable
{
  private Writer writer;

  FirstPageScroller(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    // Calls scrollToFirstPage on the writer each time it runs.
    Writer.scrollToFirstPage(writer);
  }
}
