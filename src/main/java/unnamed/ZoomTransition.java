/*
 * Renders a zoom between two slide bitmaps by clipping one of them to a rectangle centred on the
 * slide. In IN mode, the incoming slide is drawn in full and the outgoing slide is drawn on top,
 * clipped to a rectangle that shrinks toward the centre as progress rises. In OUT mode, which is
 * the default when no mode is set, the outgoing slide is drawn in full and the incoming slide is
 * clipped to a rectangle that grows from the centre. Both modes fill the background first on every
 * frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public final class ZoomTransition extends Transition {
   private RectF clipBounds;
   private float centerX;
   private float centerY;
   private Rect sourceRect;
   private Rect targetRect;
   private ZoomOptions zoomOptions = (ZoomOptions)this.animator;

   public ZoomTransition(SlideTransition anim, Bitmap canvasBitmap, Bitmap fromBitmap, Bitmap toBitmap) {
      super(anim, canvasBitmap, fromBitmap, toBitmap);
      if(this.zoomOptions.mode == null) {
         this.zoomOptions.mode = ZoomDirection.OUT;
      }

      this.targetRect = new Rect(0, 0, this.fromBitmap.getWidth(), this.fromBitmap.getHeight());
      this.sourceRect = new Rect(0, 0, this.toBitmap.getWidth(), this.toBitmap.getHeight());
      // The centre uses integer halves, so a width of 801 gives 400. IN takes the centre from the
      // incoming bitmap and OUT from the outgoing one.
      if(this.zoomOptions.mode == ZoomDirection.IN) {
         this.centerX = (float)(this.toBitmap.getWidth() / 2);
         this.centerY = (float)(this.toBitmap.getHeight() / 2);
      }

      if(this.zoomOptions.mode == ZoomDirection.OUT) {
         this.centerX = (float)(this.fromBitmap.getWidth() / 2);
         this.centerY = (float)(this.fromBitmap.getHeight() / 2);
      }

   }

   @Override
   public final void release() {
      super.release();
   }

   @Override
   public final void onProgress(float progress) {
      super.onProgress(progress);
      if(this.zoomOptions.mode == ZoomDirection.IN) {
         this.fillBackground(-16777216);
         // The clip edges move in from each side by centre * progress. At 800x600 with progress
         // 0.5, the clip is (200, 150, 600, 450); at progress 1 it collapses to the centre point
         // and the outgoing slide disappears.
         this.clipBounds = new RectF(this.centerX * progress, this.centerY * progress, (float)this.fromBitmap.getWidth() - this.centerX * progress, (float)this.fromBitmap.getHeight() - this.centerY * progress);
         this.drawBitmap(this.toBitmap, this.sourceRect, this.sourceRect, this.paint);
         // save and restore keep the clip to the single draw that follows.
         super.canvas.save();
         super.canvas.clipRect(this.clipBounds);
         this.drawBitmap(this.fromBitmap, this.targetRect, this.targetRect, this.paint);
         super.canvas.restore();
      }

      if(this.zoomOptions.mode == ZoomDirection.OUT) {
         this.fillBackground(-16777216);
         // The clip grows outward from the centre by centre * progress. At 800x600, it is empty at
         // progress 0, (200, 150, 600, 450) at 0.5, and the full slide at 1.
         this.clipBounds = new RectF(this.centerX - this.centerX * progress, this.centerY - this.centerY * progress, this.centerX + this.centerX * progress, this.centerY + this.centerY * progress);
         this.drawBitmap(this.fromBitmap, this.targetRect, this.targetRect, this.paint);
         super.canvas.save();
         super.canvas.clipRect(this.clipBounds);
         this.drawBitmap(this.toBitmap, this.sourceRect, this.sourceRect, this.paint);
         super.canvas.restore();
      }

   }
}
