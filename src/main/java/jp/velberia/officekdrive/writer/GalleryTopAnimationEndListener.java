/*
 * Cleans up the gallery view after the gallery-top animation ends.
 */
package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;

final class GalleryTopAnimationEndListener
  implements GalleryTopView.OnGalleryTopAnimationListener
{
  final GalleryTopAnimationStarter starter;

  GalleryTopAnimationEndListener(GalleryTopAnimationStarter outer)
  {
    this.starter = outer;
  }
  
  @Override
  public final void onAnimationEnd()
  {
    // Clears the animation, then posts four tasks that run in posting order on the UI thread:
    // relayout, callback, hide and bitmap recycle.
    this.starter.writer.galleryView.clearAnimation();
    this.starter.writer.galleryView.post(new GalleryTopRelayout(this));
    this.starter.writer.galleryView.post(new GalleryTopCallbackRunner(this));
    this.starter.writer.galleryView.post(new GalleryTopHider(this));
    this.starter.writer.galleryView.post(new GalleryBitmapRecycler(this));
    // This is set at once, before any of the posted tasks has run.
    this.starter.writer.animating = false;
  }
}
