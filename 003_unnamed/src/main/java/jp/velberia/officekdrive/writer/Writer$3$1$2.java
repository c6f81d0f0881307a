package jp.velberia.officekdrive.writer;

final class Writer$3$1$2
  implements Runnable
{
  private Writer$3$1 outer;

  Writer$3$1$2(Writer$3$1 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    // The completion callback is optional. If it is null, nothing runs.
    if (outer.this$0.callback != null) {
      outer.this$0.callback.run();
    }
  }
}
