/*
 * View that draws bitmap items, placed in sheet coordinates, into up to four rectangular panes and
 * tests taps against them. setHeader sets a top-left offset, and setScreen turns source rectangles
 * into on-screen panes using that offset. onDraw maps each item from every source rectangle into
 * the matching pane, clips it there and scales the whole canvas. Each item records where it was
 * last drawn and whether it was drawn, and onSingleTapConfirmed uses these to choose which
 * listeners to call. Both rectangle arrays need at least four entries, since entries 1, 2 and 3
 * are read directly.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import jp.velberia.officekdrive.spreadsheet.view.EventInteractive;

public class ScreenFactory extends View implements
        EventInteractive.SingleTapConfirmedListener {
    private int headerX;
    private int headerY;
    private ArrayList<ScreenItem> items = new ArrayList<ScreenFactory.ScreenItem>();
    private Paint paint = new Paint();
    /**
     * Applied to the canvas in onDraw and to drawX and drawY in tap tests, so item coordinates
     * stay unscaled.
     */
    private float scale = 1;
    /**
     * Sheet-space rectangles as passed to setScreen. An item's offset inside one of them sets
     * where it lands in the matching pane.
     */
    private Rect[] sourceRects;
    /**
     * On-screen pane rectangles built by setScreen. They are null until the first call, and until
     * then onDraw draws nothing.
     */
    private Rect[] screenRects;

    public ScreenFactory(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
    }

    public ScreenFactory(Context context) {
        super(context);

        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
    }

    public final void addItem(ScreenItem item) {
        items.add(item);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.scale(scale, scale);

        // Reset before drawing, so only items placed in this pass accept taps afterwards.
        for (ScreenItem item : items) {
            item.drawn = false;
        }

        if (screenRects == null) {
            return;
        }
        int index = 0;
        for (int i = 0; i < screenRects.length; i++) {
            int dispalcementX = 0;
            int dispalcementY = 0;
            index = i;

            // Panes 0 and 2 move right by the width of pane 3, and panes 0 and 1 move down by its
            // height.
            if (index == 0 || index == 2) {
                dispalcementX = screenRects[3].right - screenRects[3].left;
            }

            if (index == 0 || index == 1) {
                dispalcementY = screenRects[3].bottom - screenRects[3].top;
            }

            int w = screenRects[index].right - screenRects[index].left;
            int h = screenRects[index].bottom - screenRects[index].top;

            // Panes with no width or height are skipped, so their items are neither prepared nor
            // marked drawn there.
            if (w == 0 || h == 0) {
                continue;
            }

            for (ScreenItem item : items) {
                item.prepare();

                // For example, item.x 150, source left 100, headerX 40 and no displacement give
                // drawX 90.
                int drawX = item.x - sourceRects[index].left + headerX
                        + dispalcementX;
                int drawY = item.y - sourceRects[index].top + headerY
                        + dispalcementY;

                Rect rect1 = screenRects[index];
                Rect rect2 = new Rect(drawX, drawY, drawX + item.width, drawY
                        + item.height);
                boolean visible = true;
                // An item is left out only when its rectangle lies wholly to one side of the pane;
                // any partial overlap draws it.
                if (rect1.left < rect2.left && rect1.right < rect2.left) {
                    visible = false;
                } else if (rect1.left > rect2.right && rect1.right > rect2.right) {
                    visible = false;
                } else if (rect1.top < rect2.top && rect1.bottom < rect2.top) {
                    visible = false;
                } else if (rect1.bottom > rect2.bottom
                        && rect1.top > rect2.bottom) {
                    visible = false;
                }
                if (visible) {
                    // An item visible in several panes keeps the position from the last of them,
                    // and tap tests use that position.
                    item.drawX = drawX;
                    item.drawY = drawY;

                    if (!item.drawn)
                        ;

                    // drawn is cleared at the start of each draw pass.
                    item.drawn = true;

                    canvas.save();

                    // The clip cuts off any part of the bitmap that spills past the pane. save and
                    // restore limit the clip to this item.
                    canvas.clipRect(screenRects[index], Region.Op.INTERSECT);
                    Bitmap bitmap = item.getBitmap();
                    Rect dstRect = new Rect(item.drawX, item.drawY, item.drawX
                            + item.width, item.drawY + item.height);
                    // A null source rectangle scales the whole bitmap into the item's width and
                    // height.
                    canvas.drawBitmap(bitmap, null, dstRect, paint);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent evt) {
        float evtX = evt.getX();
        float evtY = evt.getY();

        boolean updated = false;
        for (ScreenItem item : items) {
            float left = item.drawX * scale;
            float top = item.drawY * scale;

            // The hit box starts at the scaled draw position and extends 20 pixels beyond the
            // item's width and height.
            if (evtX > left
                    && evtX < left + item.width + 20
                    && evtY > top
                    && evtY < item.height + top + 20
                    && item.drawn) {
                // Every matching item is dispatched, so overlapping items all receive the tap; the
                // listeners' return values are not used.
                item.dispatchClick(this, evt, item, scale);
                updated = true;
            }
        }

        if (updated) {
            this.postInvalidate();
        }

        // Returns true only when at least one item was hit, which also triggers the redraw above.
        return updated;
    }

    public static interface ItemClickListener {

        public boolean onItemClick(View view, ScreenItem item,
                float scale);
    }

    /**
     * Holds an item's sheet position, its size and one or two bitmaps, with pressed choosing
     * between them. ScreenFactory writes drawX, drawY and drawn during each draw pass.
     */
    public static abstract class ScreenItem {
        public int x;
        public int y;
        public int width;
        public int height;
        private Bitmap normalBitmap;
        private Bitmap pressedBitmap = null;
        public int drawX;
        public int drawY;

        private ItemClickListener clickListener;

        public boolean pressed = false;

        public boolean drawn;

        public ScreenItem(int x, int y, Bitmap bitmap, int w, int h) {
            this.x = x;
            this.y = y;
            this.normalBitmap = bitmap;
            // The draw position equals the sheet position until a draw pass sets it.
            this.drawX = x;
            this.drawY = y;
            width = w;
            height = h;
        }

        public ScreenItem(int x, int y, Bitmap bitmap) {
            this.x = x;
            this.y = y;
            this.normalBitmap = bitmap;
            this.drawX = x;
            this.drawY = y;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        public ScreenItem(int x, int y, Bitmap up, Bitmap down) {
            this.x = x;
            this.y = y;
            this.normalBitmap = up;
            this.pressedBitmap = down;
            this.drawX = x;
            this.drawY = y;
            // Width and height come from the up bitmap only.
            this.width = up.getWidth();
            this.height = up.getHeight();
        }

        public ScreenItem(int x, int y, Bitmap up, Bitmap down, int w, int h) {
            this.x = x;
            this.y = y;
            this.normalBitmap = up;
            this.pressedBitmap = down;
            this.drawX = x;
            this.drawY = y;
            width = w;
            height = h;
        }

        /**
         * Called for every item in every non-empty pane before its x and y are read.
         */
        public abstract void prepare();

        public final void setClickListener(ItemClickListener listener) {
            clickListener = listener;
        }

        /**
         * The event itself is not passed on. Without a listener the click is reported as not
         * handled.
         */
        public final boolean dispatchClick(View vw, MotionEvent evt,
                ScreenItem item, float scale) {
            if (clickListener == null) {
                return false;
            }

            return clickListener.onItemClick(vw, item, scale);
        }

        public final Bitmap getBitmap() {
            if (pressed) {
                return pressedBitmap;
            }
            return normalBitmap;
        }
    }

    public final void removeAll() {
        items.clear();
    }

    public void setHeader(int x, int y) {
        // Each offset is one pixel past the given header edge. setScreen reads these values, so
        // this must be called first.
        headerX = x + 1;
        headerY = y + 1;
    }

    public void setScreen(Rect[] rect, float scale) {
        sourceRects = rect;
        // The pane array is kept across calls and rebuilt only when the count changes; existing
        // Rects are updated in place.
        if (screenRects == null) {
            screenRects = new Rect[rect.length];
        } else if (screenRects.length != rect.length) {
            screenRects = new Rect[rect.length];
        }

        // For example, a header offset of (40,20), source 0 of 200 by 100, source 1 that is 80
        // wide and source 2 that is 30 high give pane 0 from (119,49) to (319,149).
        for (int i = 0; i < screenRects.length; i++) {
            if (screenRects[i] == null) {
                screenRects[i] = new Rect(headerX, headerY,
                        rect[i].right - rect[i].left + headerX, rect[i].bottom
                                - rect[i].top + headerY);
            } else {
                screenRects[i].left = headerX;
                screenRects[i].top = headerY;
                screenRects[i].right = rect[i].right - rect[i].left + headerX;
                screenRects[i].bottom = rect[i].bottom - rect[i].top + headerY;
            }

            if (i == 2 || i == 0) {
                screenRects[i].left += rect[1].right - rect[1].left - 1;
                screenRects[i].right += rect[1].right - rect[1].left - 1;
            }
            if (i == 1 || i == 0) {
                screenRects[i].top += rect[2].bottom - rect[2].top - 1;
                screenRects[i].bottom += rect[2].bottom - rect[2].top - 1;
            }
        }
        // The scale is stored after the panes are built. setScreen does not invalidate, so the
        // next draw that happens uses the new values.
        this.scale = scale;
    }
}
