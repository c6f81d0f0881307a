/*
 * Starts the gallery-top animation that galleryListener builds. It keeps galleryRect, topSpace and
 * callback so the end listener's tasks can read them.
 */
package jp.velberia.officekdrive.writer;

import android.graphics.Rect;

final class GalleryTopAnimationStarter
  implements Runnable
{
  final Writer writer;
  final Rect galleryRect;
  final float topSpace;
  final Runnable callback;

  GalleryTopAnimationStarter(Writer writer, Rect galleryRect, float topSpace, Runnable callback)
  {
    this.writer = writer;
    this.galleryRect = galleryRect;
    this.topSpace = topSpace;
    this.callback = callback;
  }
  
  @Override
  public final void run()
  {
    // With no galleryListener, no animation starts, no end listener is set and the callback never
    // runs.
    if (writer.galleryListener != null)
    {
      // The end listener is set before startAnimation, so it is in place for this run.
      writer.galleryView.setOnGalleryTopAnimationListener(new GalleryTopAnimationEndListener(this));
      writer.galleryView.startAnimation(writer.galleryListener.createAnimation(galleryRect, (int)topSpace));
    }
  }
}
