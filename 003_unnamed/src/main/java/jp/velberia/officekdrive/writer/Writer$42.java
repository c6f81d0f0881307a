package jp.velberia.officekdrive.writer;

final class Writer$42
  implements Runnable
{
  private Writer writer;

  Writer$42(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    // Reloads the document info each time this runnable runs.
    writer.refreshDocumentInfo();
  }
}
