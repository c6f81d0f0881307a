/*
 * Hides the password dialog's message. SetPasswordOkListener posts it one second after showing the
 * empty-input message, and it touches nothing else.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;

final class EmptyPasswordMessageHider
  implements Runnable
{
  private SetPasswordOkListener outer;

  EmptyPasswordMessageHider(SetPasswordOkListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    outer.message.setVisibility(View.INVISIBLE);
  }
}
