package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;

final class Writer$3$1
  implements GalleryTopView.OnGalleryTopAnimationListener
{
  final Writer$3 this$0;

  Writer$3$1(Writer$3 outer)
  {
    this.this$0 = outer;
  }
  
  @Override
  public final void onAnimationEnd()
  {
    // The animation is cleared first. The posted steps then run in order: layout, callback, hide,
    // recycle.
    this.this$0.writer.galleryView.clearAnimation();
    this.this$0.writer.galleryView.post(new Writer$3$1$4(this));
    this.this$0.writer.galleryView.post(new Writer$3$1$2(this));
    this.this$0.writer.galleryView.post(new Writer$3$1$3(this));
    this.this$0.writer.galleryView.post(new Writer$3$1$1(this));
    // This is reset at once, before any of the posted steps has run.
    this.this$0.writer.animating = false;
  }
}
