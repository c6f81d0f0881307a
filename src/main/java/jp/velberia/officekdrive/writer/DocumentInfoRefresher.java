/*
 * Calls refreshDocumentInfo on the held writer each time it runs.
 */
package jp.velberia.officekdrive.writer;

final class DocumentInfoRefresher
  implements Runnable
{
  private Writer writer;

  DocumentInfoRefresher(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    writer.refreshDocumentInfo();
  }
}
