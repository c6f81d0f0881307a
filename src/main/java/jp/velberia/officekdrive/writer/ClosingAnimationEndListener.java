/*
 * When the gallery's closing animation ends, queues two tasks on the gallery view's UI thread. The
 * first lays the view out at the stored rectangle, and the second leaves the editor.
 */
package jp.velberia.officekdrive.writer;

import android.graphics.Rect;

import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;

final class ClosingAnimationEndListener
  implements GalleryTopView.OnGalleryTopAnimationListener
{
  final Writer writer;
  final Rect galleryRect;

  ClosingAnimationEndListener(Writer writer, Rect galleryRect)
  {
    this.writer = writer;
    this.galleryRect = galleryRect;
  }
  
  @Override
  public final void onAnimationEnd()
  {
    ClosingAnimationEndListener outer = this;
    this.writer.galleryView.post(new Runnable()
    {
      @Override
      public final void run()
      {
        String layoutInfo = "finish anim finish layout rect: " + outer.galleryRect.toShortString();
        // Puts the view back at galleryRect's bounds after the animation has moved it.
        outer.writer.galleryView.layout(outer.galleryRect.left, outer.galleryRect.top, outer.galleryRect.right, outer.galleryRect.bottom);
      }
    });
    // This task is queued after the layout task, so exitEditor runs once the view has been placed.
    // A zero delay still defers the call to the message queue.
    this.writer.galleryView.postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        outer.writer.exitEditor();
      }
    }, 0L);
  }
}
