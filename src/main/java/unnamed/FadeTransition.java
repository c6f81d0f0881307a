package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Fades from one slide to the next: fromBitmap is drawn, then toBitmap over it with an alpha that
 * grows with progress from 0 to 1.
 */
public final class FadeTransition extends Transition {
   private final Rect fromRect;
   private final Rect toRect;
   private final Rect targetRect;

   public FadeTransition(SlideTransition anim, Bitmap fromBitmap, Bitmap toBitmap, Bitmap targetBitmap) {
      super(anim, fromBitmap, toBitmap, targetBitmap);
      this.fromRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
      this.toRect = new Rect(0, 0, this.toBitmap.getWidth(), this.toBitmap.getHeight());
      this.targetRect = new Rect(0, 0, this.targetBitmap.getWidth(), this.targetBitmap.getHeight());
   }

   @Override
   public final void onProgress(float progress) {
      super.onProgress(progress);
      this.paint.setAlpha(255);
      this.drawBitmap(this.fromBitmap, this.fromRect, this.targetRect, this.paint);
      this.paint.setAlpha((int)(255.0F * progress));
      this.drawBitmap(this.toBitmap, this.toRect, this.targetRect, this.paint);
   }
}
