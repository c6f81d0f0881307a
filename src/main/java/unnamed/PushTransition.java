package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Pushes the slide out: toBitmap comes in from the right and pushes fromBitmap out to the left as
 * progress runs from 0 to 1; played backwards (Slide.isReversed) it comes in from the left.
 */
public final class PushTransition extends Transition {
   private final Rect fromRect;
   private final Rect toRect;

   public PushTransition(SlideTransition anim, Bitmap fromBitmap, Bitmap toBitmap, Bitmap targetBitmap) {
      super(anim, fromBitmap, toBitmap, targetBitmap);
      this.fromRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
      this.toRect = new Rect(0, 0, this.toBitmap.getWidth(), this.toBitmap.getHeight());
   }

   @Override
   public final void onProgress(float progress) {
      super.onProgress(progress);
      int width = this.targetBitmap.getWidth();
      int height = this.targetBitmap.getHeight();
      // Width 800 at progress 0.25: the old slide spans -200..600 and the new one 600..1400.
      int shift = (int)(width * progress) * (this.animator.isReversed() ? -1 : 1);
      this.fillBackground(-16777216);
      this.drawBitmap(this.fromBitmap, this.fromRect, new Rect(-shift, 0, width - shift, height), this.paint);
      int left = shift > 0 ? width - shift : -width - shift;
      this.drawBitmap(this.toBitmap, this.toRect, new Rect(left, 0, left + width, height), this.paint);
   }
}
