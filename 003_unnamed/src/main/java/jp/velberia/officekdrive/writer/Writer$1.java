package jp.velberia.officekdrive.writer;

final class Writer$1
  implements Runnable
{
  final Writer writer;

  Writer$1(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    Writer$1 outer = this;
    // Shows the scroll view (0 is VISIBLE) from the runnable handed to access$1400.
    Writer.access$1400(this.writer, new Runnable()
    {
      @Override
      public final void run()
      {
        outer.writer.scrollView.setVisibility(0);
      }
    });
  }
}
