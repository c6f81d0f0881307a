/*
 * Renders a wipe between two slide bitmaps for each progress value. For every frame it fills the
 * background, passes the outgoing bitmap to BitmapUtils.applyWipeMask with a band rect that grows
 * with progress, then draws the incoming bitmap and the outgoing bitmap on top of it. The
 * WipeOptions direction chooses the edge and axis of the band, defaulting to L when unset; R
 * shares drawHorizontalWipe with any other direction. The outgoing bitmap is converted to
 * ARGB_8888 once in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class WipeTransition extends Transition {
   private Rect sourceRect;
   private Rect targetRect;
   /**
    * Field initializers run after the Transition constructor returns, so this cast reads animator
    * as set there; the cast fails if animator is not a WipeOptions.
    */
   private WipeOptions wipeOptions = (WipeOptions)this.animator;

   public WipeTransition(SlideTransition anim, Bitmap canvasBitmap, Bitmap fromBitmap, Bitmap toBitmap) {
      super(anim, canvasBitmap, fromBitmap, toBitmap);
      // The default is written into the shared options object itself.
      if(this.wipeOptions.direction == null) {
         this.wipeOptions.direction = WipeDirection.L;
      }

      this.fromBitmap = BitmapUtils.convertConfig(this.fromBitmap, Bitmap.Config.ARGB_8888);
      // Each bitmap is drawn onto a rect of its own size at the origin, so no scaling happens.
      this.sourceRect = new Rect(0, 0, this.toBitmap.getWidth(), this.toBitmap.getHeight());
      this.targetRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
   }

   /**
    * The band grows rightward from the left edge. For a width of 800 at progress 0.25, mid is 200
    * and alpha is (int)(255 * 0.75) = 191, so the rect is (0, 0, 200, h) with values 191 and 255.
    */
   private void drawHorizontalWipe(float progress) {
      this.fillBackground(-16777216);
      int alpha = (int)(255.0F * (1.0F - progress));
      int mid = (int)(progress * (float)this.fromBitmap.getWidth());
      Rect maskRect;
      // At progress 1 or more, the whole bitmap gets values 0 and 0 instead of a band.
      if(progress < 1.0F) {
         maskRect = new Rect(0, 0, mid, this.fromBitmap.getHeight());
         BitmapUtils.applyWipeMask(this.fromBitmap, alpha, 255, maskRect, true);
      } else {
         maskRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
         BitmapUtils.applyWipeMask(this.fromBitmap, 0, 0, maskRect, true);
      }

      // The incoming slide is drawn first, so the outgoing slide lies on top of it.
      this.drawBitmap(this.toBitmap, this.sourceRect, this.sourceRect, this.paint);
      this.drawBitmap(this.fromBitmap, this.targetRect, this.targetRect, this.paint);
   }

   @Override
   public final void release() {
      super.release();
   }

   @Override
   public final void onProgress(float progress) {
      super.onProgress(progress);
      int alpha;
      int mid;
      Rect maskRect;
      switch(this.wipeOptions.direction) {
      // For L, the band is anchored at the right edge and grows leftward, with the two values in
      // reverse order. At a width of 800 and progress 0.5, the rect is (400, 0, 800, h) with
      // values 255 and 127.
      case L:
         this.fillBackground(-16777216);
         alpha = (int)(255.0F * (1.0F - progress));
         mid = (int)((float)this.fromBitmap.getWidth() * progress);
         if(progress < 1.0F) {
            maskRect = new Rect(this.fromBitmap.getWidth() - mid, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
            BitmapUtils.applyWipeMask(this.fromBitmap, 255, alpha, maskRect, true);
         } else {
            maskRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
            BitmapUtils.applyWipeMask(this.fromBitmap, 0, 0, maskRect, true);
         }

         this.drawBitmap(this.toBitmap, this.sourceRect, this.sourceRect, this.paint);
         this.drawBitmap(this.fromBitmap, this.targetRect, this.targetRect, this.paint);
         break;
      case R:
         this.drawHorizontalWipe(progress);
         break;
      // For U, the band grows upward from the bottom edge and the last argument is false. At a
      // height of 600 and progress 0.5, the rect is (0, 300, w, 600).
      case U:
         this.fillBackground(-16777216);
         alpha = (int)((1.0F - progress) * 255.0F);
         mid = (int)((float)this.fromBitmap.getHeight() * progress);
         if(progress < 1.0F) {
            maskRect = new Rect(0, this.fromBitmap.getHeight() - mid, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
            BitmapUtils.applyWipeMask(this.fromBitmap, 255, alpha, maskRect, false);
         } else {
            maskRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
            BitmapUtils.applyWipeMask(this.fromBitmap, 0, 0, maskRect, false);
         }

         this.drawBitmap(this.toBitmap, this.sourceRect, this.sourceRect, this.paint);
         this.drawBitmap(this.fromBitmap, this.targetRect, this.targetRect, this.paint);
         break;
      // For D, the band grows downward from the top edge, with the falling value first, mirroring
      // U.
      case D:
         this.fillBackground(-16777216);
         alpha = (int)((1.0F - progress) * 255.0F);
         mid = (int)((float)this.fromBitmap.getHeight() * progress);
         if(progress < 1.0F) {
            maskRect = new Rect(0, 0, this.fromBitmap.getWidth(), mid);
            BitmapUtils.applyWipeMask(this.fromBitmap, alpha, 255, maskRect, false);
         } else {
            maskRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
            BitmapUtils.applyWipeMask(this.fromBitmap, 0, 0, maskRect, false);
         }

         this.drawBitmap(this.toBitmap, this.sourceRect, this.sourceRect, this.paint);
         this.drawBitmap(this.fromBitmap, this.targetRect, this.targetRect, this.paint);
         break;
      // Only reached for WipeDirection values other than L, R, U and D, which render like R.
      default:
         this.drawHorizontalWipe(progress);
      }

   }
}
