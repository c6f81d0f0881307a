/*
 * A picker wheel that shows a list of FontStyle entries, laid out horizontally (orientation 0) or
 * vertically, with the current entry in the middle slot. It keeps a window of showCount + 2
 * entries around currIndex plus a pixel offset. Touch drags move the offset, and onDraw rotates
 * the window and moves currIndex whenever the offset passes half an item. Flings, taps and the
 * scrollTo methods set scrollSpeed and post message 1; a background thread started on attach then
 * moves the offset every 18 ms, slowing by scrollStep each frame. When the speed runs out, a
 * Scroller eases the offset back to rest and message 0 notifies the listeners. The window, offset
 * and currIndex are shared between that thread and the UI thread, with synchronized blocks around
 * offset updates and window shifts.
 */
package cn.norvavio.moffice.common.beans.phone.horizontalwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.StyleChangeListener;
import unnamed.FontStyle;
import unnamed.WindowUtils;

public class HorizontalWheelView extends View implements StyleChangeListener, Runnable {
    /**
     * 0 lays items out left to right using itemWidth and scrollX. Any other value takes the
     * vertical paths with itemHeight and scrollY, though the tap test handles only 1. Defaults to
     * vertical.
     */
    private int orientation = 1;

    /**
     * Receives the settled entry's text and a size of 18 for numeric text or 16 otherwise, each
     * time a scroll settles or refreshFaceText runs.
     */
    private FaceTextListener faceTextListener;

    private Rect textBounds = new Rect();

    //默认显示5个item，包含选中位置。
    private int showCount = 5;

    /**
     * Set whenever the window is cleared; the next onDraw refills visibleItems from items around
     * currIndex and resets both offsets to rest.
     */
    private boolean needsReload = true;

    /**
     * Shared paint; onDraw changes its colour and size per item and restores them afterwards.
     */
    private Paint textPaint;
    private int textColor;
    private float scale;

    private float textSize;

    /**
     * Horizontal inset of the selection drawable, 8 dp rounded to whole pixels; at density 2.0
     * this is 16.
     */
    private final int insetX = (int) (OfficeApp.density * 8.0F + 0.5);

    /**
     * Bottom inset of the selection drawable in horizontal mode, computed like insetX.
     */
    private final int insetY = (int) (OfficeApp.density * 8.0F + 0.5);

    /**
     * Size of one slot: content width or height divided by showCount. It is set only in
     * onSizeChanged and only for the active orientation, so the other stays 0.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Pixel offset of slot 0 of visibleItems. At rest it equals -itemWidth (or -itemHeight), so
     * slot i spans from (i-1) to i item sizes and the middle slot (showCount + 2) / 2 sits under
     * the centre. Drags and the animation thread move it, and shiftItemsX/Y pull it back by whole
     * items.
     */
    private int scrollX;
    private int scrollY;

    /**
     * Touch position at ACTION_DOWN, used on release to measure the whole drag for the fling
     * speed.
     */
    private int downX;
    private int downY;

    /**
     * Position of the previous MOVE event; each move adds only the change since then to the
     * offset.
     */
    private int lastX;
    private int lastY;

    /**
     * Movement since the previous event, compared with touchSlop per event rather than as a
     * running total.
     */
    private int deltaX;
    private int deltaY;

    /**
     * Holds the ACTION_DOWN time in ms until release, when it is overwritten with the press
     * duration.
     */
    private long pressTime;

    /**
     * scrollSpeed is the number of pixels the animation thread adds to the offset per 18 ms frame;
     * a positive speed moves toward lower indices. scrollStep is how much the speed falls each
     * frame.
     */
    private int scrollSpeed;
    private int scrollStep;

    /**
     * Index into items of the entry shown in the middle slot; shiftItemsX/Y clamp it to
     * 0..items.size()-1.
     */
    private int currIndex;

    /**
     * Item indices entering at the low or high end of the window during a shift: currIndex minus
     * or plus (showCount + 2) / 2.
     */
    private int lowIndex;
    private int highIndex;


    /**
     * The list passed to setList, held by reference. insertItem adds and removes entries in it, so
     * the caller sees those changes. insertItem's placement expects it to be ordered by
     * FontStyle.size.
     */
    private ArrayList<FontStyle> items;
    /**
     * Fixed-length window of showCount + 2 entries drawn in order. Null slots stand for positions
     * before the first or after the last item and are skipped when drawing.
     */
    private LinkedList<FontStyle> visibleItems;

    /**
     * Eases the offset back to rest after the animation thread stops. Both orientations drive its
     * X coordinate, and computeScroll copies that value into scrollX or scrollY.
     */
    private Scroller scroller;

    /**
     * Gate for the animation thread: true while a fling or programmatic scroll is running. A
     * touch, the snap-back and detaching each clear it.
     */
    private boolean canRun;

    /**
     * Notified on the handler's thread after each scroll settles.
     */
    private ChangeListener changeListener;

    /**
     * Told whether the settled index is the last, the first or neither, but only while the view is
     * enabled.
     */
    private ScrollEdgeListener scrollEdgeListener;

    /**
     * Called when the user taps the entry that is already selected.
     */
    private EditFontSizeListener editFontSizeListener;

    /**
     * Selection indicator drawn over the items after the canvas is restored, so it is outside the
     * padding clip.
     */
    private Drawable selectedDrawable;

    /**
     * Copy of the ACTION_DOWN event taken on each press; message 2 reads its coordinates to find
     * the tapped slot.
     */
    private MotionEvent lastEvent;

    /**
     * Per-event movement threshold above which a press is no longer treated as a tap.
     */
    private int touchSlop;

    // 0: scroll finished, 1: start scrolling, 2: tap on an item
    private Handler handler = new Handler() {

        // Runs on the thread that built the view, so messages sent from the animation thread reach
        // the listeners there.
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (changeListener != null) {
                        changeListener.onChanged(HorizontalWheelView.this);
                    }

                    // Reads items at the settled index, so items must be non-empty by the time a
                    // scroll finishes.
                    updateFaceText(items.get(currIndex).text);
                    dispatchScrollEvent();
                    break;
                case 1:
                    // Restarting with firstRun set makes the animation thread recompute its snap
                    // threshold for the new scrollSpeed on its next frame.
                    HorizontalWheelView.this.canRun = true;
                    firstRun = true;
                    break;
                case 2:

                    HorizontalWheelView.this.invalidate();
                    // Uses the ACTION_DOWN position, not the release position, to pick the item.
                    float touchX = HorizontalWheelView.this.lastEvent.getX();
                    float touchY = HorizontalWheelView.this.lastEvent.getY();
                    int[] location = new int[2];
                    HorizontalWheelView.this.getLocationOnScreen(location);

                    int touchedIndex = -1;
                    if (HorizontalWheelView.this.orientation == 0) {
                        // Slot i covers x from (i-1)·itemWidth to i·itemWidth, which is where
                        // onDraw puts it at the rest offset; the current scrollX is not
                        // considered. With itemWidth 60, a tap at x 150 falls in slot 3. A tap
                        // exactly on a boundary matches the lower slot first.
                        int offset = -HorizontalWheelView.this.itemWidth;
                        for (int i = 0; i < HorizontalWheelView.this.visibleItems.size(); ++i) {
                            if ((float) (offset + HorizontalWheelView.this.itemWidth * i) <= touchX && (float) (HorizontalWheelView.this.itemWidth * i) >= touchX) {
                                FontStyle touched = HorizontalWheelView.this.visibleItems.get(i);
                                // Null slots, beyond either end, leave touchedIndex at -1, so the
                                // tap does nothing.
                                if (touched != null) {
                                    touchedIndex = HorizontalWheelView.this.items.indexOf(touched);
                                }
                                break;
                            }
                        }
                    } else if (HorizontalWheelView.this.orientation == 1) {
                        // Same test for rows: top trails one slot behind i, so slot i covers y
                        // from (i-1)·itemHeight to i·itemHeight.
                        int top = 0;
                        for (int i = 0; i < HorizontalWheelView.this.visibleItems.size(); ++i) {
                            if (i == 0) {
                                top = -HorizontalWheelView.this.itemHeight;
                            }

                            if ((float) top <= touchY && (float) (HorizontalWheelView.this.itemHeight * i) >= touchY) {
                                FontStyle touched = HorizontalWheelView.this.visibleItems.get(i);
                                if (touched != null) {
                                    touchedIndex = HorizontalWheelView.this.items.indexOf(touched);
                                }
                                break;
                            }

                            top = HorizontalWheelView.this.itemHeight * i;
                        }
                    }

                    if (touchedIndex != -1) {
                        // A tap on the entry already in the middle goes to the edit listener
                        // instead of scrolling.
                        if (HorizontalWheelView.this.currIndex == touchedIndex) {
                            if (HorizontalWheelView.this.editFontSizeListener != null) {
                                HorizontalWheelView.this.editFontSizeListener.onSelectedItem(HorizontalWheelView.this.items.get(HorizontalWheelView.this.currIndex));
                            }
                        } else {
                            // A positive distance means the tapped entry has a lower index, and a
                            // positive speed moves toward lower indices. With currIndex 5, a tap
                            // on index 3 and itemWidth 60, snapDistance(120) gives speed 17, since
                            // 17·16/2 = 136 > 120.
                            int indexDistance = HorizontalWheelView.this.currIndex - touchedIndex;
                            HorizontalWheelView.this.scrollStep = 1;
                            int speed;
                            if (HorizontalWheelView.this.orientation == 0) {
                                speed = HorizontalWheelView.this.snapDistance(indexDistance * HorizontalWheelView.this.itemWidth);
                            } else {
                                speed = HorizontalWheelView.this.snapDistance(indexDistance * HorizontalWheelView.this.itemHeight);
                            }

                            HorizontalWheelView.this.scrollSpeed = speed;
                            HorizontalWheelView.this.canRun = true;
                            HorizontalWheelView.this.handler.sendEmptyMessage(1);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * True from ACTION_DOWN until a single move reaches touchSlop; decides whether the release is
     * a tap or a fling.
     */
    private boolean clickPending = false;

    /**
     * Tells the animation thread to compute the snap threshold once for the current scroll.
     * Message 1 sets it, and the thread clears it after that computation.
     */
    private boolean firstRun = true;

    /**
     * Set on detach; ends the animation loop.
     */
    private boolean stopped = false;

    /**
     * The thread allowed to run the loop. Each attach starts a new thread and replaces this
     * reference, so an older thread exits at its next check.
     */
    private volatile Thread animThread;
    private int selectedTextColor;

    private int selectedIndex = -1;

    /**
     * Entry that insertItem added because it was not in the list. It is removed again when another
     * existing entry is selected or another new one arrives.
     */
    private FontStyle pendingItem = null;

    /**
     * Tint for the selection drawable; 0 leaves the drawable's own colours.
     */
    private int selectedLineColor = 0;


    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Selected and plain text colours as packed ARGB ints; initView then replaces textColor
        // with the resource colour.
        selectedTextColor = -14644481;

        textColor = -10986136;

        initView(context);

    }

    private void initView(Context context) {
        // Base text sizes are multiples of this scale; 18 × scale is the default.
        scale = WindowUtils.getPixelScale(context);
        textSize = 18.0F * scale;

        textColor = context.getResources().getColor(R.color.phone_public_default_text_color);

        textPaint = new Paint();

        textPaint.setAntiAlias(true);

        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);

        visibleItems = new LinkedList<>();


        // Fills the window with showCount + 2 empty slots; onDraw's reload relies on the window
        // starting all null.
        for (int i = 0; i < this.showCount + 2; ++i) {
            this.visibleItems.add((FontStyle) null);
        }

        this.scroller = new Scroller(this.getContext());


        this.touchSlop = ViewConfiguration.getTouchSlop();
    }

    /**
     * Checks the last index first, so a one-item list reports onReachEnd rather than onReachStart.
     * Called after every settled scroll and after insertItem.
     */
    private void dispatchScrollEvent() {
        if (this.scrollEdgeListener != null && this.isEnabled()) {
            if (this.currIndex == this.items.size() - 1) {
                this.scrollEdgeListener.onReachEnd();
            } else if (this.currIndex == 0) {
                this.scrollEdgeListener.onReachStart();
            } else {
                this.scrollEdgeListener.onScrolled();
            }
        }

    }

    /**
     * Horizontal: a box itemWidth - insetX wide, centred in the view, running from the top to
     * insetY above the bottom. With width 300, itemWidth 60 and insetX 16 it spans x 128 to 172.
     * Vertical: a full-width band one itemHeight tall around the middle. Must run again whenever
     * the view size or the drawable changes.
     */
    private void updateDrawableBounds() {
        if (this.selectedDrawable != null) {
            int width = this.getWidth();
            int height = this.getHeight();
            if (this.orientation == 0) {
                this.selectedDrawable.setBounds((width - this.itemWidth + this.insetX) / 2, 0, (width + this.itemWidth - this.insetX) / 2, height - this.insetY);
            } else {
                this.selectedDrawable.setBounds(0, (height - this.itemHeight) / 2, width, (height + this.itemHeight) / 2);
            }
        }

    }

    /**
     * Shifts the window one item per pass while the offset is at least half an item past rest.
     * Past -1.5·itemWidth the next entry enters on the right and currIndex rises; past
     * -0.5·itemWidth the previous one enters on the left and currIndex falls. Each shift adds or
     * subtracts itemWidth from scrollX. With itemWidth 60, scrollX -95 is at or below -90, so
     * currIndex goes up by one and scrollX becomes -35.
     */
    private void shiftItemsX() {
        if (this.scrollX <= this.itemWidth * -3 / 2) {
            // At the last entry nothing shifts and the offset is left unchanged.
            if (this.currIndex >= this.items.size() - 1) {
                this.currIndex = this.items.size() - 1;
                return;
            }

            while (this.scrollX <= this.itemWidth * -3 / 2) {
                ++this.currIndex;
                if (this.currIndex >= this.items.size()) {
                    this.currIndex = this.items.size() - 1;
                    return;
                }

                // High end of the new window. Once it passes the list end, a null enters instead
                // and the loop stops after this one shift, so later frames handle any remaining
                // distance.
                this.highIndex = this.currIndex + (this.showCount + 2) / 2;
                if (this.highIndex >= this.items.size()) {
                    this.visibleItems.removeFirst();
                    this.visibleItems.addLast((FontStyle) null);
                    this.scrollX += this.itemWidth;
                    break;
                }

                this.visibleItems.removeFirst();
                this.visibleItems.addLast(this.items.get(this.highIndex));
                this.scrollX += this.itemWidth;
            }
        } else if (this.scrollX >= -this.itemWidth / 2) {
            if (this.currIndex <= 0) {
                this.currIndex = 0;
                return;
            }

            while (this.scrollX >= -this.itemWidth / 2) {
                --this.currIndex;
                if (this.currIndex < 0) {
                    this.currIndex = 0;
                    break;
                }

                // Low end of the window; below 0, a null slot enters on the left and the loop
                // stops after one shift.
                this.lowIndex = this.currIndex - (this.showCount + 2) / 2;
                if (this.lowIndex < 0) {
                    this.visibleItems.removeLast();
                    this.visibleItems.addFirst((FontStyle) null);
                    this.scrollX -= this.itemWidth;
                    break;
                }

                this.visibleItems.removeLast();
                this.visibleItems.addFirst(this.items.get(this.lowIndex));
                this.scrollX -= this.itemWidth;
            }
        }

    }

    /**
     * Same window rotation as shiftItemsX, applied to rows with itemHeight and scrollY.
     */
    private void shiftItemsY() {
        if (this.scrollY <= this.itemHeight * -3 / 2) {
            if (this.currIndex >= this.items.size() - 1) {
                this.currIndex = this.items.size() - 1;
                return;
            }

            while (this.scrollY <= this.itemHeight * -3 / 2) {
                ++this.currIndex;
                if (this.currIndex >= this.items.size()) {
                    this.currIndex = this.items.size() - 1;
                    return;
                }

                this.highIndex = this.currIndex + (this.showCount + 2) / 2;
                if (this.highIndex >= this.items.size()) {
                    this.visibleItems.removeFirst();
                    this.visibleItems.addLast((FontStyle) null);
                    this.scrollY += this.itemHeight;
                    break;
                }

                this.visibleItems.removeFirst();
                this.visibleItems.addLast(this.items.get(this.highIndex));
                this.scrollY += this.itemHeight;
            }
        } else if (this.scrollY >= -this.itemHeight / 2) {
            if (this.currIndex <= 0) {
                this.currIndex = 0;
                return;
            }

            while (this.scrollY >= -this.itemHeight / 2) {
                --this.currIndex;
                if (this.currIndex < 0) {
                    this.currIndex = 0;
                    break;
                }

                this.lowIndex = this.currIndex - (this.showCount + 2) / 2;
                if (this.lowIndex < 0) {
                    this.visibleItems.removeLast();
                    this.visibleItems.addFirst((FontStyle) null);
                    this.scrollY -= this.itemHeight;
                    break;
                }

                this.visibleItems.removeLast();
                this.visibleItems.addFirst(this.items.get(this.lowIndex));
                this.scrollY -= this.itemHeight;
            }
        }

    }

    /**
     * Stops the animation thread and hands the remaining distance to rest, -itemHeight - scrollY,
     * to the Scroller's X axis; computeScroll copies the eased value into scrollY. Message 0 is
     * sent at once, so listeners hear of the new index while the snap is still easing.
     */
    private void startScrollY() {
        this.scrollSpeed = 0;
        this.startScroll(this.scrollY, 0, -this.itemHeight - this.scrollY, 0);
        this.canRun = false;
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Horizontal counterpart; for example, scrollX -75 with itemWidth 60 starts a 15 px ease back
     * to -60.
     */
    private void startScrollX() {
        this.scrollSpeed = 0;
        this.startScroll(this.scrollX, 0, -this.itemWidth - this.scrollX, 0);
        this.canRun = false;
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Relies on FontStyle.equals through contains and remove; does nothing when no pending entry
     * is in the list.
     */
    private void removePendingItem() {
        if (this.items.contains(this.pendingItem)) {
            this.items.remove(this.pendingItem);
        }

    }

    // speed that, decreasing by scrollStep each frame, covers the given distance
    private int snapDistance(int distance) {
        // Finds the smallest multiple of scrollStep whose triangular sum exceeds the distance.
        // After s passes, covered is scrollStep·s(s-1)/2, and the loop ends once that exceeds the
        // distance. With distance 100 and step 1 it stops at s = 15 (105 > 100) and returns 15.
        // With step 2 and distance 300 it stops at s = 18 (306) and returns 36. A distance of 0
        // still returns 2·scrollStep, and a zero scrollStep returns 0.
        int steps = 0;
        int sign;
        if (distance >= 0) {
            sign = 1;
        } else {
            sign = -1;
        }

        int target = distance * sign;

        for (int covered = 0; covered <= target && this.scrollStep != 0; steps++) {
            covered += this.scrollStep * steps;
        }

        return sign * steps * this.scrollStep;
    }

    /**
     * True when every character is a digit or a dot, so "10.5" counts as numeric and "10pt" does
     * not.
     */
    private static boolean isNumeric(String text) {
        boolean numeric;
        for (int i = text.length(); --i >= 0; ) {
            if (!Character.isDigit(text.charAt(i)) && '.' != text.charAt(i)) {
                numeric = false;
                return numeric;
            }
        }

        numeric = true;
        return numeric;
    }

    /**
     * Numeric labels get size 18 and others 16, the same split onDraw uses in horizontal mode.
     */
    private void updateFaceText(String text) {
        if (this.faceTextListener != null) {
            float size;
            if (isNumeric(text)) {
                size = 18.0F;
            } else {
                size = 16.0F;
            }

            this.faceTextListener.setFaceTextSize(size);
            this.faceTextListener.setFaceText(text);
        }

    }

    /**
     * Runs the Scroller on X only and ignores the Y arguments; vertical callers pass scrollY as
     * the X start. Any running animation is cut off first, so the new one starts from the given
     * value.
     */
    private void startScroll(int startX, int startY, int dx, int dy) {
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        this.scroller.startScroll(startX, 0, dx, 0);
        this.scroller.setFinalX(startX + dx);
    }

    public final int getCurrIndex() {
        return this.currIndex;
    }

    /**
     * Resets the offset to rest and starts a move toward lower indices at snapDistance(itemWidth);
     * for itemWidth 60 that is 12, since 12·11/2 = 66 > 60. It uses itemWidth, so it is sized for
     * the horizontal layout, and it holds the same lock as onDraw's window shift.
     */
    public final synchronized void scrollToPrevious() {
        if (this.currIndex > 0) {
            this.scroller.abortAnimation();
            this.scrollX = -this.itemWidth;
            this.canRun = true;
            this.scrollStep = 1;
            this.scrollSpeed = this.snapDistance(this.itemWidth);
            this.handler.sendEmptyMessage(1);
        }

    }

    /**
     * Same as scrollToPrevious but with a negative speed, which moves toward higher indices; does
     * nothing at the last entry.
     */
    public final void scrollToNext() {
        if (this.currIndex < this.items.size() - 1) {
            this.scroller.abortAnimation();
            this.scrollX = -this.itemWidth;
            this.canRun = true;
            this.scrollStep = 1;
            this.scrollSpeed = -this.snapDistance(this.itemWidth);
            this.handler.sendEmptyMessage(1);
            this.invalidate();
        }

    }

    /**
     * Flings across all remaining entries, with the speed falling by 2 per frame. With 5 entries
     * left at itemWidth 60, snapDistance(300) gives speed -36. The edge check in the animation
     * thread settles it at the last entry.
     */
    public final void scrollToEnd() {
        this.scrollStep = 2;
        this.scrollSpeed = -this.snapDistance((this.items.size() - 1 - this.currIndex) * this.itemWidth);
        this.canRun = true;
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Mirror of scrollToEnd toward index 0, over a distance of currIndex·itemWidth.
     */
    public final void scrollToStart() {
        this.scrollStep = 2;
        this.scrollSpeed = this.snapDistance(this.currIndex * this.itemWidth);
        this.canRun = true;
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Returns the live list, the same object insertItem changes.
     */
    public final ArrayList<FontStyle> getItems() {
        return this.items;
    }

    public final FontStyle getCurrItem() {
        return this.items.get(this.currIndex);
    }

    /**
     * Needs a non-empty list; pushes the current entry's text to the face-text listener.
     */
    public final void refreshFaceText() {
        this.updateFaceText(this.items.get(this.currIndex).text);
    }

    @Override
    public final void onStyleChanged(FontStyle item) {
        // A style change from elsewhere selects or inserts that style in the wheel.
        this.insertItem(item);
    }

    /**
     * An entry already present is selected. A new non-null entry becomes the pending entry and is
     * placed by size. A null that is not in the list only triggers the listener, redraw and
     * face-text steps.
     */
    public final void insertItem(FontStyle item) {
        if (this.items.contains(item)) {
            // Selecting anything other than the pending entry drops the pending one first; the
            // index is looked up afterwards, so it matches the shortened list.
            if (!item.equals(this.pendingItem)) {
                this.removePendingItem();
            }

            this.setCurrIndex(this.items.indexOf(item));
        } else if (item != null) {
            // Only one inserted entry is kept at a time: the previous one is removed before this
            // one is added.
            this.removePendingItem();
            this.pendingItem = item;
            int size = this.items.size();
            int i = 0;
            int insertIndex = 0;

            // find the position that keeps the list ordered by size
            for (; i < size - 1; i++) {
                // Traced on sizes [8, 10, 12, 14]: 11 stops at i = 1 with insertIndex 2, and 5
                // goes to 0. For 20, insertIndex and i are both set to 3, so the append branch
                // below adds it at the end and reports index 4. A size equal to a middle entry,
                // such as 10, lands after that entry.
                if (item.size < this.items.get(0).size) {
                    insertIndex = 0;
                    break;
                }

                if (item.size > this.items.get(size - 1).size) {
                    insertIndex = size - 1;
                    i = insertIndex;
                    break;
                }

                if (item.size >= this.items.get(i).size && item.size < this.items.get(i + 1).size) {
                    insertIndex = i + 1;
                    break;
                }

                insertIndex = i;
            }

            // True after the larger-than-last case, which then appends instead of inserting before
            // the last entry.
            if (insertIndex == size - 1 && insertIndex == i) {
                this.items.add(item);
                insertIndex++;
            } else {
                this.items.add(insertIndex, item);
            }

            // setCurrIndex clears the window so the next onDraw rebuilds it around the new entry.
            this.setCurrIndex(insertIndex);
        }

        this.dispatchScrollEvent();
        this.invalidate();
        this.refreshFaceText();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (this.orientation == 0) {
                this.scrollX = scroller.getCurrX();
            } else {
                this.scrollY = scroller.getCurrX();
            }
            this.postInvalidate();
        } else if (this.scrollX != -this.itemWidth) {
            this.postInvalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.stopped = false;
        this.animThread = new Thread(this);
        this.animThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.canRun = false;
        this.stopped = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(this.getPaddingLeft(), this.getPaddingTop(), this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());
        if (this.orientation == 0) {
            canvas.translate((float) this.getPaddingLeft(), 0.0F);
        } else {
            canvas.translate(0.0F, (float) this.getPaddingTop());
        }

        drawItems:
        {
            if (this.needsReload) {
                if (items == null) {
                    break drawItems;
                }

                // A reload needs at least (showCount + 2) / 2 entries, which is 3 for the default
                // showCount of 5, or it throws.
                if (items != null && items.size() < (this.showCount + 2) / 2) {
                    throw new IllegalArgumentException("list is size can't less than (showCount + 2)/2 !");
                }

                // Starts at currIndex - (showCount + 2) / 2 so the entry at currIndex lands in the
                // middle slot. Negative indices are skipped and leave leading nulls: with
                // currIndex 0 and 7 slots, only indices 0..3 rotate in, giving [null, null, null,
                // I0, I1, I2, I3]. Indices past the end rotate in null. The getFirst() == null
                // test relies on the window having been cleared to nulls.
                this.lowIndex = this.currIndex - (this.showCount + 2) / 2;
                int index = this.lowIndex;

                for (int i = 0; i < this.showCount + 2; ++i) {
                    if (this.visibleItems.getFirst() == null && index >= 0) {
                        this.visibleItems.removeFirst();
                        this.visibleItems.addLast(index >= items.size() ? null : items.get(index));
                    }

                    ++index;
                }

                // Both offsets go to rest; only the one for the current orientation is used.
                this.scrollX = -this.itemWidth;
                this.scrollY = -this.itemHeight;
                this.needsReload = false;
            }

            if (this.orientation == 0) {
                // Shifting under the same lock as the thread's offset updates keeps scrollX and
                // the window in step.
                synchronized (this) {
                    this.shiftItemsX();
                }

                for (int i = 0; i < this.showCount + 2; ++i) {
                    FontStyle item = this.visibleItems.get(i);
                    if (item != null) {
                        // At rest, slot i starts at (i - 1)·itemWidth, so slot 0 sits off the left
                        // edge and slot showCount + 1 off the right.
                        int left = this.itemWidth * i + this.scrollX;
                        boolean selected;
                        if (this.items.indexOf(item) == this.currIndex) {
                            selected = true;
                        } else {
                            selected = false;
                        }

                        int oldColor = this.textPaint.getColor();
                        float oldTextSize = this.textPaint.getTextSize();
                        // Each item starts from textColor with FILL. The selected one takes
                        // selectedTextColor, and others take their own color when set. The size
                        // chosen here is then replaced by the numeric test below, so numeric
                        // labels are 18·scale and others 16·scale whether selected or not.
                        this.textPaint.setColor(this.textColor);
                        this.textPaint.setStyle(Paint.Style.FILL);
                        if (selected) {
                            this.textPaint.setTextSize(18.0F * this.scale);
                            this.textPaint.setColor(this.selectedTextColor);
                        } else if (item.color != null) {
                            this.textPaint.setColor(item.color.intValue());
                        }

                        String text = item.text;
                        if (!isNumeric(text)) {
                            this.textPaint.setTextSize(16.0F * this.scale);
                        } else {
                            this.textPaint.setTextSize(18.0F * this.scale);
                        }

                        // Text is centred horizontally in its slot; the baseline comes from the
                        // paint's descent and ascent and the full view height.
                        float textHeight = this.textPaint.descent() - this.textPaint.ascent() / 2.0F;
                        float textWidth = (float) ((int) this.textPaint.measureText(text));
                        canvas.drawText(text, (float) left + ((float) this.itemWidth - textWidth) / 2.0F, (textHeight + (float) this.getHeight()) / 2.0F, this.textPaint);
                        // Colour and size are restored so the next item and the vertical path
                        // start from the same paint state; the FILL style set above stays.
                        this.textPaint.setColor(oldColor);
                        this.textPaint.setTextSize(oldTextSize);
                    }
                }
            } else {
                synchronized (this) {
                    this.shiftItemsY();
                }

                for (int i = 0; i < this.showCount + 2; ++i) {
                    FontStyle item = this.visibleItems.get(i);
                    if (item != null) {
                        int top = this.itemHeight * i + this.scrollY;
                        boolean selected;
                        if (this.items.indexOf(item) == this.currIndex) {
                            selected = true;
                        } else {
                            selected = false;
                        }

                        // Rows measure text at the paint's current size, before any selected-size
                        // change, and centre it across the whole view width and within the row.
                        this.textPaint.getTextBounds(item.text, 0, item.text.length(), this.textBounds);
                        float textWidth = (float) this.textBounds.width();
                        float textHeight = (float) this.textBounds.height();
                        if (selected) {
                            int oldColor = this.textPaint.getColor();
                            float oldTextSize = this.textPaint.getTextSize();
                            this.textPaint.setTextSize(18.0F * this.scale);
                            this.textPaint.setColor(this.selectedTextColor);
                            canvas.drawText(item.text, ((float) this.getWidth() - textWidth) / 2.0F, (float) top + ((float) this.itemHeight + textHeight) / 2.0F, this.textPaint);
                            this.textPaint.setColor(oldColor);
                            this.textPaint.setTextSize(oldTextSize);
                        } else if (item.color != null) {
                            int oldColor = this.textPaint.getColor();
                            this.textPaint.setColor(item.color.intValue());
                            canvas.drawText(item.text, ((float) this.getWidth() - textWidth) / 2.0F, (float) top + (textHeight + (float) this.itemHeight) / 2.0F, this.textPaint);
                            this.textPaint.setColor(oldColor);
                        } else {
                            canvas.drawText(item.text, ((float) this.getWidth() - textWidth) / 2.0F, (float) top + ((float) this.itemHeight + textHeight) / 2.0F, this.textPaint);
                        }
                    }
                }
            }
        }

        canvas.restore();
        // Drawn after restore, so outside the padding clip and the translation. With a non-zero
        // selectedLineColor, the drawable is tinted SRC_IN: it keeps its shape but takes that
        // colour.
        if (this.selectedDrawable != null) {
            if (this.selectedLineColor != 0) {
                this.selectedDrawable.setColorFilter(this.selectedLineColor, PorterDuff.Mode.SRC_IN);
            }

            this.selectedDrawable.draw(canvas);
        }

        // The background is painted again last, over the text and the indicator.
        if (this.getBackground() != null) {
            this.getBackground().draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 × 150 px unless the parent decides otherwise. Each measure pass clears the
        // window through setCurrIndex, so the next draw rebuilds it.
        this.setMeasuredDimension(resolveSize(50, widthMeasureSpec), resolveSize(150, heightMeasureSpec));
        this.setCurrIndex(this.currIndex);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // With width 300, no padding and showCount 5, itemWidth is 60. Only this method sets the
        // item size, so changes to showCount or orientation apply after the next size change.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.orientation == 0) {
            this.itemWidth = (width - this.getPaddingLeft() - this.getPaddingRight()) / this.showCount;
        } else {
            this.itemHeight = (height - this.getPaddingBottom() - this.getPaddingTop()) / this.showCount;
        }

        this.updateDrawableBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (!this.isEnabled()) {
            handled = super.onTouchEvent(event);
        } else {
            handled = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The copy is kept for message 2's hit test.
                    this.lastEvent = MotionEvent.obtain(event);
                    this.downX = (int) event.getX();
                    this.lastX = this.downX;
                    this.downY = (int) event.getY();
                    this.lastY = this.downY;
                    this.pressTime = System.currentTimeMillis();
                    // Any running fling or snap stops under the finger.
                    this.canRun = false;
                    if (!this.scroller.isFinished()) {
                        this.scroller.abortAnimation();
                    }

                    // Keeps scrolling parents from taking over the drag.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    this.clickPending = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release or cancel with no move past touchSlop counts as a tap, which
                    // message 2 handles.
                    if (this.clickPending) {
                        this.handler.sendEmptyMessage(2);
                        break;
                    } else {
                        this.scrollStep = 1;
                        if (this.orientation == 0) {
                            // Fling speed is the average drag velocity in px/ms scaled by
                            // itemWidth. A 120 px drag in 200 ms with itemWidth 60 gives 36, and
                            // snapDistance(36) gives 10. Math.max keeps a zero duration from
                            // dividing by zero.
                            int distance = (int) event.getX() - this.downX;
                            this.pressTime = System.currentTimeMillis() - this.pressTime;
                            this.scrollSpeed = this.snapDistance((int) (this.itemWidth * ((float) distance / Math.max(1L, this.pressTime))));
                        } else {
                            int distance = (int) event.getY() - this.downY;
                            this.pressTime = System.currentTimeMillis() - this.pressTime;
                            this.scrollSpeed = this.snapDistance((int) (this.itemHeight * ((float) distance / Math.max(1L, this.pressTime))));
                        }

                        this.canRun = true;
                        // Speed is capped at 150 px per frame in each direction.
                        if (this.scrollSpeed > 150) {
                            this.scrollSpeed = 150;
                        } else if (this.scrollSpeed < -150) {
                            this.scrollSpeed = -150;
                        }

                        // Any queued start message is dropped, so only this one sets firstRun.
                        this.handler.removeMessages(1);
                        this.handler.sendEmptyMessage(1);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.orientation == 0) {
                        this.deltaX = (int) event.getX() - this.lastX;
                        // Only the change since the last event is compared with touchSlop, so a
                        // slow drag made of small steps can still end as a tap.
                        if (Math.abs(this.deltaX) >= this.touchSlop) {
                            this.clickPending = false;
                        }

                        if (this.deltaX != 0) {
                            this.scrollX += this.deltaX;
                            this.invalidate();
                        }

                        this.lastX = (int) event.getX();
                    } else {
                        this.deltaY = (int) event.getY() - this.lastY;
                        if (Math.abs(this.deltaY) >= this.touchSlop) {
                            this.clickPending = false;
                        }

                        if (this.deltaY != 0) {
                            this.scrollY += this.deltaY;
                            this.invalidate();
                        }

                        this.lastY = (int) event.getY();
                    }
                    break;
                default:
                    break;
            }
        }

        return handled;
    }


    @Override
    public void run() {
        // Threshold speed for the current scroll, signed like scrollSpeed; reset to 0 once used.
        int snap = 0;

        while (!this.stopped && Thread.currentThread() == this.animThread) {
            try {
                // An interruption only prints the trace; the loop carries on.
                Thread.sleep(18L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (this.canRun) {
                //scroll x
                if (this.orientation == 0) {
                    if (this.firstRun) {
                        int speed = this.scrollSpeed;
                        int sign;
                        if (speed >= 0) {
                            sign = 1;
                        } else {
                            sign = -1;
                        }

                        speed = Math.abs(speed);

                        int current;
                        int distance;
                        for (distance = 0; speed > 0; distance += current) {
                            current = speed;
                            speed -= this.scrollStep;
                        }

                        // With itemWidth 60 at rest, speed 10 and step 1: the distance is 55, 55 %
                        // 60 = 55, and snapDistance(55) = 12. The speed of 10 is already at or
                        // below the threshold, so it becomes 3 on this frame.
                        snap = sign * this.snapDistance((distance - (-this.itemWidth - this.scrollX) * sign) % this.itemWidth);
                        this.firstRun = false;
                    }

                    if (this.scrollSpeed > 0) {
                        if (this.scrollSpeed <= snap) {
                            // With step 1 the speed then runs 3, 2, 1, and reaching 0 triggers the
                            // snap-back.
                            this.scrollSpeed = 3;
                            snap = 0;
                        }

                        // A positive speed moves toward lower indices, so at index 0 the Scroller
                        // settles the offset and canRun is cleared for later frames.
                        if (this.currIndex == 0) {
                            this.postInvalidate();
                            this.startScrollX();
                        }

                        synchronized (this) {
                            this.scrollX += this.scrollSpeed;
                        }
                        this.postInvalidate();
                        this.scrollSpeed -= this.scrollStep;
                        // Clamped so a step larger than the remaining speed ends at 0 instead of
                        // reversing.
                        this.scrollSpeed = this.scrollSpeed < 0 ? 0 : this.scrollSpeed;
                    } else if (this.scrollSpeed < 0) {
                        if (this.scrollSpeed >= snap) {
                            this.scrollSpeed = -3;
                            snap = 0;
                        }

                        // Moving toward higher indices at the last entry settles the same way.
                        if (this.currIndex == this.items.size() - 1) {
                            this.postInvalidate();
                            this.startScrollX();
                        }

                        synchronized (this) {
                            this.scrollX += this.scrollSpeed;
                        }
                        this.postInvalidate();
                        this.scrollSpeed += this.scrollStep;
                        this.scrollSpeed = this.scrollSpeed > 0 ? 0 : this.scrollSpeed;
                    } else if (this.scrollSpeed == 0) {
                        // Speed used up: settle at rest and announce the result through message 0.
                        this.startScrollX();
                    }
                } else {
                    //scroll y
                    if (this.firstRun) {
                        // Same motion on rows, using itemHeight and scrollY.
                        int speed = this.scrollSpeed;
                        int sign;
                        if (speed >= 0) {
                            sign = 1;
                        } else {
                            sign = -1;
                        }

                        speed = Math.abs(speed);

                        int current;
                        int distance;
                        for (distance = 0; speed > 0; distance += current) {
                            current = speed;
                            speed -= this.scrollStep;
                        }

                        snap = sign * this.snapDistance((distance - (-this.itemHeight - this.scrollY) * sign) % this.itemHeight);
                        this.firstRun = false;
                    }

                    if (this.scrollSpeed > 0) {
                        if (this.scrollSpeed <= snap) {
                            this.scrollSpeed = 3;
                            snap = 0;
                        }

                        if (this.currIndex == 0) {
                            this.postInvalidate();
                            this.startScrollY();
                        }

                        synchronized (this) {
                            this.scrollY += this.scrollSpeed;
                        }
                        this.postInvalidate();
                        this.scrollSpeed -= this.scrollStep;
                        this.scrollSpeed = this.scrollSpeed < 0 ? 0 : this.scrollSpeed;
                    } else if (this.scrollSpeed < 0) {
                        if (this.scrollSpeed >= snap) {
                            this.scrollSpeed = -3;
                            snap = 0;
                        }

                        if (this.currIndex == this.items.size() - 1) {
                            this.postInvalidate();
                            this.startScrollY();
                        }

                        synchronized (this) {
                            this.scrollY += this.scrollSpeed;
                        }
                        this.postInvalidate();
                        this.scrollSpeed += this.scrollStep;
                        this.scrollSpeed = this.scrollSpeed > 0 ? 0 : this.scrollSpeed;
                    } else if (this.scrollSpeed == 0) {
                        this.startScrollY();
                    }
                }
            }
        }
    }


    public void setCurrIndex(int currIndex) {
        // Accepts any index without checks. Pushing showCount + 2 nulls through the window empties
        // it, so the next onDraw refills it around the new index.
        this.currIndex = currIndex;
        if (this.visibleItems != null && this.visibleItems.size() > 0) {
            for (int i = 0; i < this.showCount + 2; ++i) {
                this.visibleItems.addLast((FontStyle) null);
                this.visibleItems.removeFirst();
            }
        }

        this.needsReload = true;
    }

    public void setFaceTextUpdateListener(FaceTextListener listener) {
        this.faceTextListener = listener;
    }

    public void setIsCanRun(boolean canRun) {
        // Lets callers pause or resume the animation thread without changing scrollSpeed.
        this.canRun = canRun;
    }

    public void setList(ArrayList<FontStyle> items) {
        // Keeps the caller's list itself and empties the window so the next draw reloads from it.
        // With a null list, the view draws only its indicator and background.
        this.items = items;
        if (this.visibleItems != null && this.visibleItems.size() > 0) {
            for (int i = 0; i < this.showCount + 2; ++i) {
                this.visibleItems.addLast((FontStyle) null);
                this.visibleItems.removeFirst();
            }
        }

        this.needsReload = true;
    }

    public void setOnChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnEditFontSizeListener(EditFontSizeListener listener) {
        this.editFontSizeListener = listener;
    }

    public void setOnHorizonWheelScroll(ScrollEdgeListener listener) {
        this.scrollEdgeListener = listener;
    }

    public void setOrientation(int orientation) {
        // Takes full effect after the next size change, since itemWidth or itemHeight is set
        // there.
        this.orientation = orientation;
    }


    public void setSelected(int drawableId) {
        // Loads the indicator from a drawable resource id and sizes it for the current view size.
        this.selectedDrawable = this.getResources().getDrawable(drawableId);
        this.updateDrawableBounds();
    }

    public void setSelectedLineColor(int color) {
        this.selectedLineColor = color;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setShowCount(int count) {
        // Forces an odd count so that one slot sits in the middle: 4 becomes 5, 0 becomes 1, and
        // negatives become 1. The old window is emptied using the old count before the new one is
        // built with count + 2 null slots.
        if (count != this.showCount) {
            int i;
            if (this.visibleItems != null && this.visibleItems.size() > 0)
                for (i = 0; i < this.showCount + 2; ++i) {
                    this.visibleItems.removeFirst();
                }

            if (count < 0) {
                count = 1;
            }

            if (count % 2 == 0) {
                count++;
            }

            this.showCount = count;

            for (i = 0; i < this.showCount + 2; ++i) {
                this.visibleItems.addLast((FontStyle) null);
            }

            this.needsReload = true;
        }

    }

    public void setTextColor(int color) {
        // Sets the paint directly. The vertical layout draws plain entries in this colour, while
        // the horizontal layout resets each entry to the textColor field.
        this.textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        // The vertical layout measures and draws plain entries at this size; the horizontal layout
        // picks 16 or 18 × scale for each entry.
        this.textSize = size;
        this.textPaint.setTextSize(this.textSize);
    }

    /**
     * Receiver for the label and size of the settled entry.
     */
    interface FaceTextListener {
        void setFaceTextSize(float size);

        void setFaceText(String text);
    }

    /**
     * Callbacks from dispatchScrollEvent; exactly one of the three fires per call while the view
     * is enabled.
     */
    public interface ScrollEdgeListener {
        void onReachEnd();

        void onReachStart();

        void onScrolled();
    }

    /**
     * Fired when the middle entry is tapped.
     */
    public interface EditFontSizeListener {
        void onSelectedItem(FontStyle item);
    }

    /**
     * Fired through message 0 after a scroll finishes.
     */
    public interface ChangeListener {
        void onChanged(HorizontalWheelView view);
    }

}
