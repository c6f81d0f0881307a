/*
 * Draws a blinking text caret on a SlideView as one stroked line segment and repaints only the
 * area around it. setCaretBounds and setVisible store state and set pathDirty, and draw rebuilds
 * the path from the stored bounds on its next call. setVisible(true) restarts the blink clock and
 * schedules BlinkHandler, which repaints the caret area every 500 ms while the view has focus.
 * draw uses the time elapsed since that restart to decide whether the caret is in its shown half
 * of the cycle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.FloatMath;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class CaretRenderer {
   private Paint paint;
   private FloatRect caretBounds;
   private Path caretPath;
   private boolean visible = false;
   /**
    * ARGB int handed to Paint.setColor for the caret stroke on every visible draw.
    */
   private int caretColor = -16777077;
   /**
    * True whenever caretPath may not match caretBounds or visibility; it starts true and only draw
    * clears it.
    */
   private boolean pathDirty = true;
   private BlinkHandler blinkHandler = new BlinkHandler();
   private final SlideView view;
   /**
    * Uptime of the last setVisible(true); draw measures the 1000 ms blink cycle from here, so each
    * show starts with the caret drawn.
    */
   private long blinkStartTime;
   /**
    * Static, so every CaretRenderer shares this one scratch rect; invalidateCaret locks it while
    * filling and reading it.
    */
   private static final RectF tempBounds = new RectF();

   public CaretRenderer(SlideView view) {
      this.view = view;
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   }

   /**
    * Rounds the stroke width up, with a floor of 1, then halves it: width 2.3 gives ceil 3 and
    * returns 1.5, and the default width 0 is raised to 1 and returns 0.5.
    */
   private float getStrokeWidth() {
      float sw = FloatMath.ceil(this.paint.getStrokeWidth());
      if(sw < 1.0F) {
         sw = 1.0F;
      }

      return sw / 2.0F;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   /**
    * The padding around the caret is half the stroke width, because a stroke extends that far on
    * each side of the line. When the path is dirty, the built path may not match caretBounds, so
    * the stored bounds are used with one extra pixel per side: left 10.2 with padding 0.5 gives
    * floor(9.7) - 1 = 8. Otherwise the path's own bounds are used without the extra pixel. The
    * dirty branch reads caretBounds and the other branch reads caretPath, so setCaretBounds or
    * draw must have run first.
    */
   public final void invalidateCaret() {
      int left;
      int right;
      int top;
      int bottom;
      if(this.pathDirty) {
         float sw = this.getStrokeWidth();
         left = (int)FloatMath.floor(this.caretBounds.getLeft() - sw) - 1;
         right = (int)FloatMath.ceil(this.caretBounds.getRight() + sw) + 1;
         top = (int)FloatMath.floor(this.caretBounds.getTop() - sw) - 1;
         bottom = (int)FloatMath.ceil(this.caretBounds.getBottom() + sw) + 1;
         this.view.invalidate(left, top, right, bottom);
      } else {
         // The lock is needed because tempBounds is static and is shared by all renderers.
         synchronized(tempBounds) {
            float sw = this.getStrokeWidth();
            this.caretPath.computeBounds(tempBounds, false);
            left = (int)FloatMath.floor(tempBounds.left - sw);
            top = (int)FloatMath.floor(tempBounds.top - sw);
            right = (int)FloatMath.ceil(tempBounds.right + sw);
            bottom = (int)FloatMath.ceil(tempBounds.bottom + sw);
            this.view.invalidate(left, top, right, bottom);
         }
      }

   }

   public final FloatRect getCaretBounds() {
      return this.caretBounds;
   }

   /**
    * getCaretRect and getRect both return the stored FloatRect itself, which is null until
    * setCaretBounds runs.
    */
   public final FloatRect getCaretRect() {
      return getCaretBounds();
   }

   public final FloatRect getRect() {
      return getCaretBounds();
   }

   public final void setBounds(int l, int t, int r, int b) {
      setCaretBounds(l, t, r, b);
   }

   /**
    * Everything is drawn inside canvasBounds, and the clip is undone at the end. The caret is only
    * built and drawn while it is visible and the view is both enabled and focused. In any other
    * state, a dirty path is emptied instead, so a later invalidateCaret covers nothing stale.
    */
   public final void draw(Canvas canvas, Rect canvasBounds) {
      canvas.save();
      canvas.clipRect(canvasBounds);
      if(this.visible && this.view.isEnabled() && this.view.isFocused()) {
         if(this.caretPath == null) {
            this.caretPath = new Path();
         }

         long currTime = SystemClock.uptimeMillis();
         // The caret is shown during the first half of every second
         if((currTime - this.blinkStartTime) % 1000L < 500L) {
            // The path is rebuilt only after a bounds or visibility change, not on every blink
            // frame.
            if(this.pathDirty) {
               this.caretPath.reset();
               // When the bounds are null the path stays empty, yet pathDirty is still cleared, so
               // nothing is drawn until new bounds arrive.
               if(this.caretBounds != null) {
                  SlideLayoutShell shell = this.view.getLayoutShell();
                  boolean isVertical = false;
                  // The orientation check only applies during text selection whose container shape
                  // is a PictureBox; an EAVERT orientation turns the caret into a horizontal
                  // segment as wide as the bounds.
                  if(shell.getSelectionType() == SelectionType.TEXT) {
                     Shape shape = shell.getEditor().getTextDocument().getContainer().getShape();
                     if(shape instanceof PictureBox) {
                        isVertical = ((PictureBox)shape).getOrientation().equals(Orientation.EAVERT);
                     }
                  }

                  this.caretPath.moveTo(this.caretBounds.getLeft(), this.caretBounds.getTop());
                  if(isVertical) {
                     this.caretPath.lineTo(this.caretBounds.getLeft() + this.caretBounds.getWidth(), this.caretBounds.getTop());
                  } else {
                     this.caretPath.lineTo(this.caretBounds.getLeft(), this.caretBounds.getTop() + this.caretBounds.getHeight());
                  }
               }

               this.pathDirty = false;
            }

            // Color and style are set on every draw, while the stroke width is whatever the paint
            // already holds.
            this.paint.setColor(this.caretColor);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.caretPath, this.paint);
         }
      } else if(this.pathDirty) {
         if(this.caretPath == null) {
            this.caretPath = new Path();
         }

         this.caretPath.reset();
         this.pathDirty = false;
      }

      canvas.restore();
   }

   public final void setCaretBounds(int l, int t, int r, int b) {
      String message = "setCaretBounds:" + l + "|" + t + "|" + r + "|" + b;
      // pathDirty is set, so new bounds reach the drawn path at the next draw.
      this.caretBounds = new FloatRect(l, t, r, b);
      this.pathDirty = true;
   }

   /**
    * Showing the caret restarts the blink clock and cancels any pending tick. It then posts the
    * first tick for 500 ms later, when the caret first turns off, and invalidates the whole view.
    * Hiding the caret only cancels pending ticks.
    */
   public final void setVisible(boolean visible) {
      String message = "setVisible:" + visible;
      this.visible = visible;
      this.pathDirty = true;
      if(this.visible) {
         this.blinkStartTime = SystemClock.uptimeMillis();
         if(this.visible) {
            if(this.blinkHandler == null) {
               this.blinkHandler = new BlinkHandler();
            }

            this.blinkHandler.removeCallbacks(this.blinkHandler);
            this.blinkHandler.postAtTime(this.blinkHandler, this.blinkStartTime + 500L);
         } else if(this.blinkHandler != null) {
            this.blinkHandler.removeCallbacks(this.blinkHandler);
         }

         this.view.postInvalidate();
      } else if(this.blinkHandler != null) {
         this.blinkHandler.removeCallbacks(this.blinkHandler);
      }

   }

   /**
    * This class is both the Handler and the Runnable posted to it. It is created in a field
    * initializer, so the thread that constructs CaretRenderer supplies its Looper. Each run
    * repaints the caret area and posts itself again 500 ms later, but only while the view is
    * focused. Once focus is lost, the chain stops until setVisible(true) posts it again.
    */
   private final class BlinkHandler extends Handler implements Runnable {
      private boolean stopped;

      private BlinkHandler() {
      }

      @Override
      public final void run() {
         if(!this.stopped) {
            // Removing its own callbacks first leaves at most one tick pending.
            this.removeCallbacks(this);
            SlideView view = CaretRenderer.this.view;
            if(view != null && view.isFocused()) {
               CaretRenderer.this.invalidateCaret();
               this.postAtTime(this, SystemClock.uptimeMillis() + 500L);
            }
         }

      }
   }
}
