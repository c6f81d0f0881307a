/*
 * Draws a picker wheel of PrintErrorInfo text items along one axis, showing showCount items with
 * the middle one selected, and lets the user drag or fling it. visibleItems holds showCount + 2
 * items, one hidden beyond each edge. Drags only change a pixel offset; onDraw shifts items into
 * and out of that ring whenever the offset passes half an item, and posts a handler message that
 * reaches the OnChangeListener. On release, a background thread decays a fling speed into further
 * offset changes and postInvalidate calls, then snaps the offset back to rest. Setters for the
 * list, index and count empty the ring and set needsReset, so their effect appears on the next
 * draw.
 */
package cn.norvavio.moffice.common.beans.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.PrintErrorInfo;

public class WheelView extends View implements Runnable {

	public static interface OnChangeListener {
		/** Called when the current item changes; unless overridden, it hands on to onChanged. */
		default void onChange(WheelView wheelview) {
			onChanged(wheelview);
		}

		/** The name most listeners implement for the same call. */
		default void onChanged(WheelView wheelview) {
		}
	}

	/**
	 * Multiplier that turns pixels moved per millisecond into the starting fling speed, measured
	 * in pixels per 50 ms step of run().
	 */
	private static final int FLING_FLAG = 25;
	/**
	 * onTouchEvent clamps fling speeds to this range, so a single release moves at most 150 px in
	 * its first step.
	 */
	private static int FLING_MAX_SPEED = 150;
	private static int FLING_MIN_SPEED = -FLING_MAX_SPEED;
	/** 0 for horizontal, otherwise vertical. */
	private int orientation = 1;
	/**
	 * Size of one item slot along the wheel's axis. onSizeChanged sets it from the padded length
	 * divided by showCount, and only for the current orientation.
	 */
	private int itemWidth;
	private int itemHeight;
	private Paint textPaint;
	private Rect textBounds = new Rect();
	private float textSize;
	private ArrayList<PrintErrorInfo> items;
	/** The items currently drawn, showCount + 2 of them. */
	private LinkedList<PrintErrorInfo> visibleItems;
	/**
	 * Number of fully shown slots. setShowCount keeps it odd so that one slot sits exactly in the
	 * middle.
	 */
	private int showCount = 3;
	/**
	 * List index of the first ring slot, computed when the ring is rebuilt or an item is
	 * prepended.
	 */
	private int startIndex;
	/**
	 * Index into items of the middle slot. Shifting wraps it from the end to 0 and from 0 to the
	 * last index.
	 */
	private int currIndex;
	/**
	 * List index of the item appended at the end of the ring during a forward shift.
	 */
	private int endIndex;
	/**
	 * Pixel offset of slot 0 along the vertical axis. At rest it is -itemHeight, so slot 0 lies
	 * hidden above the top and slot halfShowCount sits in the middle. Shifting keeps it between
	 * -1.5 and -0.5 item heights.
	 */
	private int verticalOffset;
	/**
	 * Horizontal counterpart of verticalOffset, at rest -itemWidth.
	 */
	private int horizontalOffset;
	/**
	 * Pointer position at the previous event, used to turn each move into a delta.
	 */
	private int lastX;
	private int lastY;
	private int deltaX;
	private int deltaY;
	/**
	 * Pointer position at the press, used for the total displacement of a fling.
	 */
	private int downX;
	private int downY;

	/**
	 * Holds the press time, and on release the elapsed milliseconds.
	 */
	private long touchTime;
	private int flingSpeed;
	/**
	 * Controls the fling loop in run(). A new press, or setIsCanRun(false), ends a running fling
	 * at its next step.
	 */
	private boolean running;
	/** The fling thread currently allowed to move the wheel. */
	private volatile Thread flingThread;
	/** Whether the visible items must be rebuilt from the list on the next draw. */
	private boolean needsReset;
	private Drawable selectedDrawable;
	/**
	 * Colour for the middle item's text. 0 means none is set, in which case the normal paint
	 * colour is used.
	 */
	private int themeTextColor;

	private Paint themePaint;
	private Rect themeRect;

	private Handler handler;

	private OnChangeListener onChangeListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		themeTextColor = 0;
		needsReset = true;
		// The Handler is bound to the thread that builds the view. onChange therefore reaches the
		// listener on that thread, after the draw that posted the message, not inside onDraw.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (onChangeListener != null) {
					onChangeListener.onChange(WheelView.this);
				}
			}
		};

		init(context);
	}

	private void init(Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// 16 px scaled by screen density, for example 32 px at density 2.0.
		textSize = 16 * scale;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);

		visibleItems = new LinkedList<PrintErrorInfo>();
		// The ring starts as showCount + 2 nulls; the rebuild in onDraw fills them.
		for (int i = 0; i < showCount + 2; i++) {
			visibleItems.add(null);
		}
	}

	/**
	 * Frames the middle slot: the full height and the central itemWidth across when horizontal, or
	 * the full width and the central itemHeight band when vertical. For example, height 150 and
	 * itemHeight 50 give top 50 and bottom 100.
	 */
	private void updateSelectedDrawableBounds() {
		if (selectedDrawable != null) {
			int width = getWidth();
			int height = getHeight();
			
			if (orientation == 0) {
				int x0 = (width - itemWidth) / 2;
				int x1 = (width + itemWidth) / 2;
				int y0 = 0;
				int y1 = height;
				selectedDrawable.setBounds(x0, y0, x1, y1);
			} else {
				int x0 = 0;
				int x1 = width;
				int y0 = (height - itemHeight) / 2;
				int y1 = (height + itemHeight) / 2;
				selectedDrawable.setBounds(x0, y0, x1, y1);
			}
		}
	}

	/**
	 * Shift the items from offset.
	 */
	private void shiftItemsHorizontal() {
		// Dragging toward the end pushes the offset past -1.5 items. Each step then advances
		// currIndex, drops the first slot and appends the item halfShowCount ahead, wrapping past
		// the end of the list. For example, with itemWidth 60 an offset of -95 reaches -90, so one
		// shift leaves -35.
		if (horizontalOffset <= -itemWidth * 3 / 2) {
			while (horizontalOffset <= -itemWidth * 3 / 2) {
				currIndex++;
				if (currIndex >= items.size()) {
					currIndex = 0;
				}
				endIndex = currIndex + (showCount + 2) / 2;
				if (endIndex >= items.size()) {
					endIndex -= items.size();
				}
				visibleItems.removeFirst();
				visibleItems.addLast(items.get(endIndex));
				horizontalOffset += itemWidth;
			}
			// One message is sent per batch of shifts, however many items moved, so the listener
			// hears once per draw.
			handler.sendEmptyMessage(0);
		} else if (horizontalOffset >= -itemWidth / 2) {
			// Dragging the other way past -0.5 items moves currIndex back, drops the last slot and
			// prepends the item halfShowCount behind, wrapping below 0 to the end of the list.
			while (horizontalOffset >= -itemWidth / 2) {
				currIndex--;
				if (currIndex < 0) {
					currIndex = items.size() - 1;
				}
				startIndex = currIndex - (showCount + 2) / 2;
				if (startIndex < 0) {
					startIndex = items.size() + startIndex;
				}
				visibleItems.removeLast();
				visibleItems.addFirst(items.get(startIndex));
				horizontalOffset -= itemWidth;
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Shift the items from offset.
	 */
	private void shiftItemsVertical() {
		// Same rule as the horizontal shift, applied to verticalOffset and itemHeight. For
		// example, with itemHeight 50 an offset of -76 passes -75, so currIndex advances and the
		// offset becomes -26.
		if (verticalOffset <= -itemHeight * 3 / 2) {
			while (verticalOffset <= -itemHeight * 3 / 2) {
				currIndex++;
				if (currIndex >= items.size()) {
					currIndex = 0;
				}
				endIndex = currIndex + (showCount + 2) / 2;
				if (endIndex >= items.size()) {
					endIndex -= items.size();
				}
				visibleItems.removeFirst();
				visibleItems.addLast(items.get(endIndex));
				verticalOffset += itemHeight;
			}
			handler.sendEmptyMessage(0);
		} else if (verticalOffset >= -itemHeight / 2) {
			while (verticalOffset >= -itemHeight / 2) {
				currIndex--;
				if (currIndex < 0) {
					currIndex = items.size() - 1;
				}
				startIndex = currIndex - (showCount + 2) / 2;
				if (startIndex < 0) {
					startIndex = items.size() + startIndex;
				}
				visibleItems.removeLast();
				visibleItems.addFirst(items.get(startIndex));
				verticalOffset -= itemHeight;
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Computes the same middle-slot rectangle as updateSelectedDrawableBounds; onDraw draws the
	 * theme lines along its edges.
	 */
	private void updateThemeRect() {
		if (themePaint != null && themeRect != null) {
			int width = getWidth();
			int height = getHeight();
			if (orientation == 0) {
				int x0 = (width - itemWidth) / 2;
				int x1 = (width + itemWidth) / 2;
				int y0 = 0;
				int y1 = height;
				themeRect.set(x0, y0, x1, y1);
			} else {
				int x0 = 0;
				int x1 = width;
				int y0 = (height - itemHeight) / 2;
				int y1 = (height + itemHeight) / 2;
				themeRect.set(x0, y0, x1, y1);
			}
		}
	}

	/**
	 * Gets the current index.
	 * @return the index in the item list.
	 */
	public final int getCurrIndex() {
		return currIndex;
	}

	/**
	 * Gets the items.
	 * @return items.
	 */
	public final ArrayList<PrintErrorInfo> getItems() {
		return items;
	}

	/**
	 * Gets the current item.
	 * @return the current item.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends PrintErrorInfo> T getCurrItem() {
		// The list is the caller's own, so its items have the type the caller gave them.
		return (T) items.get(this.currIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Items are drawn inside a saved state that is clipped to the padded area and shifted by
		// the leading padding. restore() below drops both before the selector, theme lines and
		// background are drawn in view coordinates.
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth()
				- getPaddingRight(), getHeight() - getPaddingBottom());
		if (orientation == 0) {
			canvas.translate(getPaddingLeft(), 0);
		} else {
			canvas.translate(0, getPaddingTop());
		}

		drawItems: {
		PrintErrorInfo visibleItem;
		// The constructor, setList, setCurrIndex and setShowCount set needsReset. With no list
		// set, nothing is drawn and no shift happens.
		if (needsReset) {
			if (items == null) {
				break drawItems;
			}
			// The list must hold at least halfShowCount items, for example 2 when showCount is 3;
			// a shorter non-null list throws here.
			if (items != null && items.size() < (showCount + 2) / 2) {
				throw new IllegalArgumentException(
						"list is size can't less than (showCount + 2)/2 !");
			}
			// Fills the ring starting halfShowCount before currIndex, wrapping around the list.
			// For example, with 10 items, currIndex 0 and showCount 3, startIndex -2 gives items
			// 8, 9, 0, 1, 2, with item 0 in the middle slot.
			startIndex = currIndex - (showCount + 2) / 2;
			int listIndex = startIndex;
			for (int index = 0; index < showCount + 2; index++) {
				// wrap around the list
				if (listIndex < 0) {
					listIndex += items.size();
				} else if (listIndex >= items.size()) {
					listIndex = 0;
				}
				// Each fill pops a null head and appends a real item, so this step relies on every
				// slot being null, as the setters leave them.
				if (visibleItems.getFirst() == null) {
					visibleItems.removeFirst();
					visibleItems.addLast(items.get(listIndex));
				}
				listIndex++;
			}
			// Puts the ring at rest, with slot 0 one item before the visible area.
			horizontalOffset = -itemWidth;
			verticalOffset = -itemHeight;
			needsReset = false;
		}

		int halfShowCount = (showCount + 2) / 2;

		if (orientation == 0) {
			// Shifting before drawing brings the offset back inside its half-item window, and each
			// slot is then positioned from that offset.
			shiftItemsHorizontal();
			for (int index = 0; index < (showCount + 2); index++) {
				visibleItem = visibleItems.get(index);
				int left = itemWidth * index + horizontalOffset;

				// The middle slot of the ring is the selected one, for example slot 2 of 5.
				boolean isSelectedRow = index == halfShowCount;

				textPaint.getTextBounds(visibleItem.text, 0,
						visibleItem.text.length(), textBounds);
				float textWidth = textBounds.width();
				float textHeight = textBounds.height();

				// Text is centred in its slot along the axis and centred on the view's height
				// across it, using the measured text bounds.
				float drawWidth = left + (itemWidth - textWidth) / 2;
				float drawHeight = (getHeight() + textHeight) / 2;
				// Colour precedence is the theme text colour for the middle slot, then the item's
				// errorCode used as a colour, then the paint's own colour. Each change is undone
				// after drawing, so later items start from the base colour.
				if (isSelectedRow && themeTextColor != 0) {
					int color = textPaint.getColor();
					textPaint.setColor(themeTextColor);
					canvas.drawText(visibleItem.text, drawWidth, drawHeight, textPaint);
					textPaint.setColor(color);
				} else if (visibleItem.errorCode != null) {
					int color = textPaint.getColor();
					textPaint.setColor(visibleItem.errorCode);
					canvas.drawText(visibleItem.text, drawWidth, drawHeight, textPaint);
					textPaint.setColor(color);
				} else {
					canvas.drawText(visibleItem.text, drawWidth, drawHeight, textPaint);
				}
			}
		} else {
			shiftItemsVertical();
			for (int index = 0; index < (showCount + 2); index++) {
				visibleItem = visibleItems.get(index);
				int top = itemHeight * index + verticalOffset;

				boolean isSelectedRow = index == halfShowCount;

				textPaint.getTextBounds(visibleItem.text, 0,
						visibleItem.text.length(), textBounds);
				float textWidth = textBounds.width();
				float textHeight = textBounds.height();

				float drawWidth = (getWidth() - textWidth) / 2;
				// The baseline sits half the text height below the slot's centre. For example, top
				// 50, itemHeight 50 and text height 20 give 85.
				float drawHeight = top + (textHeight + itemHeight) / 2;
				if (isSelectedRow && themeTextColor != 0) {
					int color = textPaint.getColor();
					textPaint.setColor(themeTextColor);
					canvas.drawText(visibleItem.text, drawWidth, drawHeight, textPaint);
					textPaint.setColor(color);
				} else if (visibleItem.errorCode != null) {
					int color = textPaint.getColor();
					textPaint.setColor(visibleItem.errorCode);
					canvas.drawText(visibleItem.text, drawWidth, drawHeight, textPaint);
					textPaint.setColor(color);
				} else {
					canvas.drawText(visibleItem.text, drawWidth, drawHeight, textPaint);
				}
			}
		}
		}

		canvas.restore();
		// These are drawn after restore(), so they use unclipped view coordinates that match the
		// bounds set in onSizeChanged.
		if (selectedDrawable != null) {
			selectedDrawable.draw(canvas);
		}
		// Horizontal wheels get vertical lines on the middle slot's left and right edges; vertical
		// wheels get lines along its top and bottom.
		if (themePaint != null && themeRect != null) {
			if (orientation == 0) {
				canvas.drawLine(themeRect.left, themeRect.top, themeRect.left, themeRect.bottom, themePaint);
				canvas.drawLine(themeRect.right, themeRect.top, themeRect.right, themeRect.bottom, themePaint);
			} else {
				canvas.drawLine(themeRect.left, themeRect.top, themeRect.right, themeRect.top, themePaint);
				canvas.drawLine(themeRect.left, themeRect.bottom, themeRect.right, themeRect.bottom, themePaint);
			}
		}
		
		if (getBackground() != null) {
			getBackground().draw(canvas);
		}
	}

	/**
	 * Uses 50 by 150 px when the parent leaves the size open, otherwise whatever the measure specs
	 * allow.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(50, widthMeasureSpec),
				resolveSize(150, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (orientation == 0) {
			// For example, width 300 with no padding and showCount 3 gives itemWidth 100; integer
			// division drops any remainder.
			itemWidth = (w - getPaddingLeft() - getPaddingRight()) / showCount;
		} else {
			itemHeight = (h - getPaddingBottom() - getPaddingTop())
					/ showCount;
		}
		updateSelectedDrawableBounds();
		updateThemeRect();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			downX = lastX ;
			downY = lastY ;
			touchTime = System.currentTimeMillis();
			// A new press stops any fling that is still running, so the wheel follows the finger
			// from where it is.
			running = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(orientation == 0){
				int currentX = (int)event.getX() - downX ;
				touchTime = System.currentTimeMillis() - touchTime;
				// The speed is displacement times FLING_FLAG divided by the press duration in ms,
				// computed in long arithmetic and then truncated. For example, 200 px in 100 ms
				// gives 50, which is within the ±150 clamp.
				flingSpeed =  ((int)(currentX * FLING_FLAG / touchTime));
			}else{
				int currentY = (int)event.getY() - downY ;
				touchTime = System.currentTimeMillis() - touchTime;
				flingSpeed = ((int)(currentY * FLING_FLAG / touchTime));
			}
			// running must be true before the thread starts, or run() would exit at once.
			running = true;
			if(flingSpeed > FLING_MAX_SPEED){
				flingSpeed = FLING_MAX_SPEED ;
			}else if(flingSpeed < FLING_MIN_SPEED){
				flingSpeed = FLING_MIN_SPEED ;
			}
			// Each release starts a new thread running run(); an older one stops at its next step.
			flingThread = new Thread(this);
			flingThread.start();
			break;
		case MotionEvent.ACTION_MOVE:
			if (orientation == 0) {
				deltaX = (int) event.getX() - lastX;
				if (deltaX != 0) {
					// Only the offset changes here; onDraw turns it into item shifts.
					horizontalOffset += deltaX;
					invalidate();
				}
				lastX = (int) event.getX();
			} else {
				deltaY = (int) event.getY() - lastY;
				if (deltaY != 0) {
					verticalOffset += deltaY;
					invalidate();
				}
				lastY = (int) event.getY();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
    public void run() {
		// The identity check lets a newer fling thread take over, since an older one leaves the
		// loop at its next step.
		while(running && Thread.currentThread() == flingThread){
			if(orientation == 0){
				// A positive speed scrolls toward earlier items; at index 0 the fling stops and
				// snaps to rest instead of wrapping. Each step moves by the speed and lowers it by
				// one, so a speed of 50 covers 50+49+...+1 = 1275 px over 50 steps.
				if(flingSpeed > 0 ){
					if(currIndex == 0){
						horizontalOffset = -itemWidth ;
						postInvalidate();
						flingSpeed = 0 ;
						return ;
					}
					horizontalOffset += flingSpeed ;
					postInvalidate();
					flingSpeed --;
				}else if(flingSpeed < 0 ){
					// A negative speed scrolls toward later items, stops at the last index, and is
					// raised by one each step.
					if(items == null || currIndex == items.size() - 1){
						horizontalOffset = -itemWidth ;
						postInvalidate();
						flingSpeed = 0 ;
						return ;
					}
					horizontalOffset += flingSpeed ;
					postInvalidate();
					flingSpeed ++;
				}else if(flingSpeed == 0 ){
					// A zero speed snaps the ring back to rest and ends the thread.
					horizontalOffset = -itemWidth ;
					postInvalidate();
					return ;
				}
			}else{
				if(flingSpeed > 0 ){
					if(currIndex == 0){
						verticalOffset = -itemHeight ;
						postInvalidate();
						flingSpeed = 0 ;
						return ;
					}
					verticalOffset += flingSpeed ;
					postInvalidate();
					flingSpeed --;
				}else if(flingSpeed < 0 ){
					if(items == null || currIndex == items.size() - 1){
						verticalOffset = -itemHeight ;
						postInvalidate();
						flingSpeed = 0 ;
						return ;
					}
					verticalOffset += flingSpeed ;
					postInvalidate();
					flingSpeed ++;
				}else if(flingSpeed == 0 ){
					verticalOffset = -itemHeight ;
					postInvalidate();
					return ;
				}
			}
			// Steps are 50 ms apart. Offsets are written on this thread and drawn on the UI thread
			// through postInvalidate.
			try{
				Thread.sleep(50) ;
			}catch(InterruptedException ie){
				ie.printStackTrace() ;
			}
		}
    }

	public void setCurrIndex(final int currIndex) {
		// Only a different index takes effect. Each round appends a null and drops the head, so
		// after showCount + 2 rounds every slot is null and onDraw rebuilds the ring around the
		// new index.
		if (currIndex != this.currIndex) {
			this.currIndex = currIndex;
			if (visibleItems != null && visibleItems.size() > 0) {
				for (int i = 0; i < showCount + 2; i++) {
					visibleItems.addLast(null);
					visibleItems.removeFirst();
				}
			}
			needsReset = true;
		}
	}
	
	public void setIsCanRun(boolean run) {
		// Setting false ends a running fling at its next step; every release sets it true again.
		running = run;
	}

	/**
	 * Sets the item list.
	 * @param items the item list.
	 */
	@SuppressWarnings("unchecked")
	public void setList(ArrayList<? extends PrintErrorInfo> items) {
		// The list reference is stored as given, without a copy.
		this.items = (ArrayList<PrintErrorInfo>) items;

		// Empties the ring the same way setCurrIndex does, so even passing the same list forces a
		// rebuild; currIndex is kept.
		if (visibleItems != null && visibleItems.size() > 0) {
			for (int i = 0; i < showCount + 2; i++) {
				visibleItems.addLast(null);
				visibleItems.removeFirst();
			}
		}

		needsReset = true;
	}

	/**
	 * Sets the {@link OnChangeListener}.
	 * @param onChangeListener listener.
	 */
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		// The listener is called through the handler once per batch of shifts. It receives
		// onChange, which by default forwards to onChanged.
		this.onChangeListener = onChangeListener;
	}

	/**
	 * Sets the orientation.
	 * @param orientation orientation.
	 */
	public void setOrientation(final int orientation) {
		this.orientation = orientation;
	}

	/**
	 * Sets the selected drawable.
	 * @param resource resource.
	 */
	public void setSelected(final int resource) {
		// An overload of View.setSelected(boolean) that loads the drawable framing the middle slot
		// and sizes it now. Before the first layout the view size is 0, and onSizeChanged sizes
		// the drawable again.
		selectedDrawable = getResources().getDrawable(resource);
		updateSelectedDrawableBounds();
	}

	/**
	 * Sets the show count size.
	 * @param showCount show size count.
	 */
	public void setShowCount(final int showCount) {
		// Removes the old count + 2 slots, clamps the new count, then refills the ring with nulls
		// for the rebuild in onDraw.
		if (showCount != this.showCount) {
			// remove current visible items if any
			if (visibleItems != null && visibleItems.size() > 0) {
				for (int i = 0; i < this.showCount + 2; i++) {
					visibleItems.removeFirst();
				}
			}

			// Negative counts become 1 and even ones are rounded up, for example 4 becomes 5 (7
			// slots, middle slot 3) and 0 becomes 1, so a middle slot always exists.
			this.showCount = showCount < 0 ? 1 : showCount;
			if (this.showCount % 2 == 0) {
				this.showCount = this.showCount + 1;
			}

			// add new visible items as null
			for (int i = 0; i < this.showCount + 2; i++) {
				visibleItems.addLast(null);
			}
			needsReset = true;
		}
	}

	/**
	 * Sets the text color.
	 * @param color text color.
	 */
	public void setTextColor(final int color) {
		// Base colour for all text that the theme or an errorCode does not recolour.
		textPaint.setColor(color);
	}

	/**
	 * Sets the text size.
	 * @param size text size.
	 */
	public void setTextSize(final float size) {
		this.textSize = size;
		textPaint.setTextSize(size);
	}

	/**
	 * Sets the theme color.
	 * @param color theme color.
	 */
	public void setThemeColor(final int color) {
		// Each call makes a new 3 px paint and rectangle, sized now and again in onSizeChanged.
		// The lines are drawn only after this has been called.
		themePaint = new Paint();
		themePaint.setColor(color);
		themePaint.setStrokeWidth(3f);
		themeRect = new Rect();
		updateThemeRect();
	}

	/**
	 * Sets the theme text color.
	 * @param color theme text color.
	 */
	public void setThemeTextColor(final int color) {
		// Passing 0 returns the middle item to the normal text colour.
		themeTextColor = color;
	}

}
