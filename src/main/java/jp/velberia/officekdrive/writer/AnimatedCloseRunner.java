/*
 * Defers a call to closeWithAnimation on the held writer until this Runnable is run, for example
 * when it is posted.
 */
package jp.velberia.officekdrive.writer;

final class AnimatedCloseRunner
  implements Runnable
{
  private Writer writer;

  AnimatedCloseRunner(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    this.writer.closeWithAnimation();
  }
}
