package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;

final class GalleryTopAnimationEndListener
  implements GalleryTopView.OnGalleryTopAnimationListener
{
  final GalleryTopAnimationStarter this$0;

  GalleryTopAnimationEndListener(GalleryTopAnimationStarter outer)
  {
    this.this$0 = outer;
  }
  
  @Override
  public final void onAnimationEnd()
  {
    // The animation is cleared first. The posted steps then run in order: layout, callback, hide,
    // recycle.
    this.this$0.writer.galleryView.clearAnimation();
    this.this$0.writer.galleryView.post(new GalleryTopRelayout(this));
    this.this$0.writer.galleryView.post(new GalleryTopCallbackRunner(this));
    this.this$0.writer.galleryView.post(new GalleryTopHider(this));
    this.this$0.writer.galleryView.post(new GalleryBitmapRecycler(this));
    // This is reset at once, before any of the posted steps has run.
    this.this$0.writer.animating = false;
  }
}
