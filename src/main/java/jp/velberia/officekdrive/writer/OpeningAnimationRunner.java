/*
 * Starts the writer's opening gallery animation and reveals the scroll view from its completion
 * callback, which runs after the gallery relayout step.
 */
package jp.velberia.officekdrive.writer;

import android.view.View;

final class OpeningAnimationRunner
  implements Runnable
{
  final Writer writer;

  OpeningAnimationRunner(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void run()
  {
    OpeningAnimationRunner outer = this;
    // Shows the scroll view from the runnable handed to startGalleryTopAnimation.
    Writer.startGalleryTopAnimation(this.writer, new Runnable()
    {
      @Override
      public final void run()
      {
        // This runs only if the writer had a gallery listener when the animation started;
        // otherwise the scroll view stays hidden.
        outer.writer.scrollView.setVisibility(View.VISIBLE);
      }
    });
  }
}
