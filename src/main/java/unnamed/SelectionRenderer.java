/*
 * Draws selection visuals on a SlideView: translucent fills over text selection regions, with
 * start and end handle bitmaps, and a shape frame in SHAPE edit mode. The shape frame is stroked
 * and filled, has eight round handles, and can carry a marker bitmap chosen by
 * PresentationSettings.EFFECT_NINE. Callers push state in through setters such as setFrameRect,
 * setActive, setRegions and setSelecting, then call drawRegions and drawSelectionFrame while the
 * view draws. The two handle bitmaps are static: they are decoded lazily on first use and shared
 * by every instance until recycleBitmaps releases them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.Iterator;

public final class SelectionRenderer {
   private Paint paint;
   private SlideView view;
   private boolean active = false;
   private boolean selected = false;
   private boolean moving = false;
   private boolean selecting = false;
   /**
    * Text selection rectangles in layout coordinates; drawSelection maps them into view
    * coordinates at draw time.
    */
   private ArrayList<FloatRect> regions;
   private ArgbColor outlineColor = new ArgbColor(-13002241);
   private FloatRect caretBounds = new FloatRect();
   private FloatRect offsetBounds = new FloatRect();
   private RectF startBounds = new RectF();
   private RectF endBounds = new RectF();
   private RectF selectionRect = new RectF();
   /**
    * Radius in pixels of the eight round frame handles.
    */
   private int radius = 6;
   private int handleSize = 15;
   private int touchSize = 30;
   /**
    * Shared across instances; recycleBitmaps sets these to null, so the next drawSelection decodes
    * them again.
    */
   static Bitmap handleStartBitmap = null;
   static Bitmap handleEndBitmap = null;

   public SelectionRenderer(SlideView view) {
      this.view = view;
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   }

   /**
    * Null and already-recycled bitmaps are skipped.
    */
   public static void recycleBitmaps() {
      if(handleStartBitmap != null && !handleStartBitmap.isRecycled()) {
         handleStartBitmap.recycle();
         handleStartBitmap = null;
      }

      if(handleEndBitmap != null && !handleEndBitmap.isRecycled()) {
         handleEndBitmap.recycle();
         handleEndBitmap = null;
      }

   }

   /**
    * The handle bitmap is centred horizontally on a corner of the rect, with its width halved by
    * integer division. For horizontal text that is not reversed, the start handle sits above the
    * top-left corner and the end handle below the bottom-right corner; otherwise the left and
    * right sides swap. For example, a start rect at left 100, top 50 with a 40x30 bitmap draws at
    * (80, 20).
    */
   private void drawHandle(Canvas canvas, FloatRect rect, boolean start, Bitmap bitmap) {
      FloatPoint pt = new FloatPoint();
      if(Orientation.HORZ.equals(this.view.getLayoutShell().getTextAlignment()) && !this.view.getController().isReversed()) {
         if(start) {
            pt.setX(rect.getLeft() - (float)(bitmap.getWidth() / 2));
            pt.setY(rect.getTop() - (float)bitmap.getHeight());
         } else {
            pt.setX(rect.getRight() - (float)(bitmap.getWidth() / 2));
            pt.setY(rect.getBottom());
         }
      } else if(start) {
         pt.setX(rect.getRight() - (float)(bitmap.getWidth() / 2));
         pt.setY(rect.getTop() - (float)bitmap.getHeight());
      } else {
         pt.setX(rect.getLeft() - (float)(bitmap.getWidth() / 2));
         pt.setY(rect.getBottom());
      }

      canvas.drawBitmap(bitmap, pt.getX(), pt.getY(), (Paint)null);
   }

   public final void setSelectionBounds(FloatRect rect) {
      // The field is replaced by the converted rect, so a RectF returned earlier by
      // getSelectionRect keeps the old values.
      this.selectionRect = LayoutUtils.toRectF(rect);
   }

   public final boolean isSelected() {
      return this.selected;
   }

   public final RectF getSelectionRect() {
      return this.selectionRect;
   }

   /** The shape frame that the layout moves and resizes; the same rect as the selection rect. */
   public final RectF getFrameRect() {
      return getSelectionRect();
   }

   public final void setFrameRect(FloatRect rect) {
      setSelectionBounds(rect);
   }

   /** An active frame is the selected shape's frame and is drawn. */
   public final void setActive(boolean active) {
      // Setting active also sets selected, and drawSelectionFrame checks selected.
      this.active = active;
      setSelected(active);
   }

   /** The frame is shown with View.VISIBLE (0) and hidden otherwise. */
   public final void setPanelVisibility(int visibility) {
      setActive(visibility == 0);
   }

   /** The view the frame is drawn on. */
   public final SlideView getPanelView() {
      return this.view;
   }

   public final boolean isMoving() {
      return this.moving;
   }

   /**
    * The list must be non-empty, because element 0 is read before any drawing; drawRegions checks
    * this first. Each rect is mapped through the layout shell's mapper before it is filled. The
    * first rect gets the start handle and the last rect gets the end handle; with a single rect,
    * both handles go on it.
    */
   public final void drawSelection(Canvas canvas, ArrayList<FloatRect> selectionRects) {
      String message = "size:" + selectionRects.size() + "|" + selectionRects.get(0).getWidth();
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(-2002404633);
      canvas.save();
      Iterator<FloatRect> iterator = selectionRects.iterator();

      while(iterator.hasNext()) {
         FloatRect rect = iterator.next();
         RectF rectf = LayoutUtils.toRectF(this.view.getLayoutShell().getMapper().map(rect));
         canvas.drawRect(rectf, this.paint);
      }

      // The handle bitmaps are decoded once from resources, then reused until recycleBitmaps
      // clears them.
      if(handleStartBitmap == null) {
         handleStartBitmap = BitmapFactory.decodeResource(this.view.getResources(), R.drawable.et_keyboard_fx_yellow_handle);
      }

      if(handleEndBitmap == null) {
         handleEndBitmap = BitmapFactory.decodeResource(this.view.getResources(), R.drawable.et_keyboard_fx_yellow);
      }

      this.drawHandle(canvas, this.view.getLayoutShell().getMapper().map(selectionRects.get(0)), true, handleStartBitmap);
      this.drawHandle(canvas, this.view.getLayoutShell().getMapper().map(selectionRects.get(selectionRects.size() - 1)), false, handleEndBitmap);
      canvas.restore();
   }

   /**
    * Nothing is drawn unless the frame is selected, the view is in SHAPE edit mode and a frame
    * rect exists. The same rect is stroked 4 px wide and then filled translucent. Eight circles of
    * the given radius mark the four corners and the four edge midpoints.
    */
   public final void drawSelectionFrame(Canvas canvas, Rect clip) {
      if(this.selected && this.view.editMode.equals(SlideView.EditMode.SHAPE) && this.selectionRect != null) {
         canvas.save();
         canvas.clipRect(clip);
         this.paint.setColor(-2578855);
         this.paint.setStyle(Paint.Style.STROKE);
         this.paint.setStrokeWidth(4.0F);
         canvas.drawRect(this.selectionRect, this.paint);
         this.paint.setColor(-1996488705);
         this.paint.setStyle(Paint.Style.FILL);
         canvas.drawRect(this.selectionRect, this.paint);
         this.paint.setColor(-2578855);
         this.paint.setStyle(Paint.Style.FILL);
         // The four corners come first; the four calls after them mark the midpoints of the top,
         // left, right and bottom edges.
         canvas.drawCircle(this.selectionRect.left, this.selectionRect.top, (float)this.radius, this.paint);
         canvas.drawCircle(this.selectionRect.right, this.selectionRect.top, (float)this.radius, this.paint);
         canvas.drawCircle(this.selectionRect.left, this.selectionRect.bottom, (float)this.radius, this.paint);
         canvas.drawCircle(this.selectionRect.right, this.selectionRect.bottom, (float)this.radius, this.paint);
         canvas.drawCircle(this.selectionRect.left + this.selectionRect.width() / 2.0F, this.selectionRect.top, (float)this.radius, this.paint);
         canvas.drawCircle(this.selectionRect.left, this.selectionRect.top + this.selectionRect.height() / 2.0F, (float)this.radius, this.paint);
         canvas.drawCircle(this.selectionRect.left + this.selectionRect.width(), this.selectionRect.top + this.selectionRect.height() / 2.0F, (float)this.radius, this.paint);
         canvas.drawCircle(this.selectionRect.left + this.selectionRect.width() / 2.0F, this.selectionRect.top + this.selectionRect.height(), (float)this.radius, this.paint);
         // The marker bitmap is decoded on every frame and centred on a handle by subtracting half
         // its size; a 20x20 bitmap is shifted 10 px left and 10 px up.
         Bitmap lockbmp = BitmapFactory.decodeResource(this.view.getResources(), 2130838119);
         int left = lockbmp.getWidth() / 2;
         int top = lockbmp.getHeight() / 2;
         // Marker over the active handle: 1-3 top row, 4-5 middle row, 6-8 bottom row
         switch(PresentationSettings.EFFECT_NINE) {
         // Within each row the cases run left to right: 1, 4 and 6 are on the left edge, 2 and 7
         // on the centre line, and 3, 5 and 8 on the right edge.
         case 1:
            canvas.drawBitmap(lockbmp, this.selectionRect.left - (float)left, this.selectionRect.top - (float)top, this.paint);
            break;
         case 2:
            canvas.drawBitmap(lockbmp, this.selectionRect.left + this.selectionRect.width() / 2.0F - (float)left, this.selectionRect.top - (float)top, this.paint);
            break;
         case 3:
            canvas.drawBitmap(lockbmp, this.selectionRect.right - (float)left, this.selectionRect.top - (float)top, this.paint);
            break;
         case 4:
            canvas.drawBitmap(lockbmp, this.selectionRect.left - (float)left, this.selectionRect.top + this.selectionRect.height() / 2.0F - (float)top, this.paint);
            break;
         case 5:
            canvas.drawBitmap(lockbmp, this.selectionRect.left + this.selectionRect.width() - (float)left, this.selectionRect.top + this.selectionRect.height() / 2.0F - (float)top, this.paint);
            break;
         case 6:
            canvas.drawBitmap(lockbmp, this.selectionRect.left - (float)left, this.selectionRect.bottom - (float)top, this.paint);
            break;
         case 7:
            canvas.drawBitmap(lockbmp, this.selectionRect.left + this.selectionRect.width() / 2.0F - (float)left, this.selectionRect.top + this.selectionRect.height() - (float)top, this.paint);
            break;
         case 8:
            canvas.drawBitmap(lockbmp, this.selectionRect.right - (float)left, this.selectionRect.bottom - (float)top, this.paint);
            break;
         // Any other value, including the 9 written below, draws no marker.
         default:
            break;
         }

         canvas.restore();
      }

      // The value is reset after every call, even when no frame was drawn, so a marker appears in
      // at most one frame unless EFFECT_NINE is set again before each draw.
      PresentationSettings.EFFECT_NINE = 9;
   }

   public final void setSelected(boolean selected) {
      this.selected = selected;
   }

   /**
    * The list is stored as given and is read only at draw time.
    */
   public final void setRegions(ArrayList<FloatRect> regions) {
      this.regions = regions;
   }

   public final void setSelecting(boolean selecting) {
      this.selecting = selecting;
   }

   /** Fills the text selection regions while a text selection is shown. */
   public final void drawRegions(Canvas canvas) {
      // The null and empty checks matter because drawSelection reads the first element
      // unconditionally.
      if (this.selecting && this.regions != null && !this.regions.isEmpty())
         drawSelection(canvas, this.regions);
   }

   public final void setMoving(boolean moving) {
      this.moving = moving;
   }

   /**
    * The existing offsetBounds object is updated in place, as origin plus size.
    */
   public final void setOffsetBounds(float left, float top, float width, float height) {
      this.offsetBounds.setLeftValue(left);
      this.offsetBounds.setTopValue(top);
      this.offsetBounds.setWidth(width);
      this.offsetBounds.setHeight(height);
   }
}
