package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import cn.norvavio.moffice.presentation.Presentation;

import unnamed.ItemListController;
import unnamed.ListScrollAnimation;
import unnamed.SlideDirection;
import unnamed.SlideListConstants;
import unnamed.SlideMoveAction;
import unnamed.TimedAnimation;
import unnamed.ViewItem;

/**
 * The strip of slide thumbnails: lays the items of an ItemListController out in a row (HORZ, or
 * from the right edge for HORZFR) or a column (VERT), scrolls them, draws the visible ones and
 * reports taps, long presses, scrolling and dragged items to its listeners. The scroll offset is
 * added to every item's place, so a negative offset shows later items.
 */
public class CustomListView extends View {
	public interface OnItemClickListener {
		void onItemClick(CustomListView listView, ViewItem item, int index);
	}

	public interface OnItemLongPressListener {
		void onItemLongPress(CustomListView listView, ViewItem item);
	}

	/** 0 when the list rests, 1 while a finger scrolls it, 2 while it glides on. */
	public interface OnScrollStateListener {
		void onScrollStateChanged(int state);
	}

	/** Told each time the items move, so that what is drawn over them can follow. */
	public interface OnSelectionChangeListener {
		void resetOverlays();

		void updateSelectionPosition();
	}

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_TOUCH = 1;
	public static final int SCROLL_STATE_FLING = 2;

	private ItemListController slides;
	private SlideDirection direction = SlideDirection.HORZ;
	private int scrollOffset;
	private int scrollState = SCROLL_STATE_IDLE;
	private OnItemClickListener itemClickListener;
	private OnItemLongPressListener itemLongPressListener;
	private OnScrollStateListener scrollListener;
	private OnSelectionChangeListener moveListener;
	private TimedAnimation animation;
	private final GestureDetector gestures;
	private ViewItem dragItem;
	private DragPreviewPopup dragPopup;
	private float dragStartX;
	private float dragStartY;

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new Gestures());
	}

	public final void setSlideList(ItemListController slides) {
		this.slides = slides;
		notifyDataSetChanged();
	}

	public final void setDirection(SlideDirection direction) {
		this.direction = direction;
		notifyDataSetChanged();
	}

	public final SlideDirection getDirection() {
		return direction;
	}

	public final SlideDirection getOrientation() {
		return direction;
	}

	/** The distance from one item's start to the next one's, along a row and down a column. */
	public static final class ItemMetrics {
		public final int horizontalStep;
		public final int verticalStep;

		ItemMetrics(int horizontalStep, int verticalStep) {
			this.horizontalStep = horizontalStep;
			this.verticalStep = verticalStep;
		}
	}

	public final ItemMetrics getItemMetrics() {
		return new ItemMetrics(SlideListConstants.thumbBitmap.getWidth() + SlideListConstants.listGap,
				SlideListConstants.thumbBitmap.getHeight() + SlideListConstants.listGap);
	}

	public final void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public final void setOnItemLongClickListener(OnItemLongPressListener listener) {
		this.itemLongPressListener = listener;
	}

	public final void setOnscrollListener(OnScrollStateListener listener) {
		this.scrollListener = listener;
	}

	public final void setmOnItemMoveListener(OnSelectionChangeListener listener) {
		this.moveListener = listener;
	}

	// ---- sizes: the visible part of the list is the view itself

	public final int getViewWidth() {
		return getWidth();
	}

	public final int getViewHeight() {
		return getHeight();
	}

	public final int getListWidth() {
		return getWidth();
	}

	public final int getListHeight() {
		return getHeight();
	}

	public final int getScreenWidth() {
		return getWidth();
	}

	public final int getScreenHeight() {
		return getHeight();
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	// ---- layout

	private List<ViewItem> items() {
		return slides == null ? null : slides.getItems();
	}

	private int itemWidth(ViewItem item) {
		int width = item.getOwner() == null ? 0 : item.getOwner().getWidth();
		return width > 0 ? width : SlideListConstants.thumbBitmap.getWidth();
	}

	private int itemHeight(ViewItem item) {
		int height = item.getOwner() == null ? 0 : item.getOwner().getHeight();
		return height > 0 ? height : SlideListConstants.thumbBitmap.getHeight();
	}

	private boolean isVertical() {
		return direction == SlideDirection.VERT;
	}

	/** How far the items reach along the list, padding at both ends included. */
	private int contentLength() {
		List<ViewItem> list = items();
		int length = 2 * SlideListConstants.listPadding;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ViewItem item = list.get(i);
				length += (isVertical() ? itemHeight(item) : itemWidth(item)) + (i > 0 ? SlideListConstants.listGap : 0);
			}
		}
		return length;
	}

	private int visibleLength() {
		return isVertical() ? getHeight() : getWidth();
	}

	/** Places every item at its slot plus the scroll offset. */
	private void layoutItems() {
		List<ViewItem> list = items();
		if (list == null)
			return;
		int position = SlideListConstants.listPadding;
		for (ViewItem item : list) {
			int width = itemWidth(item);
			int height = itemHeight(item);
			Rect bounds;
			switch (direction) {
			case VERT: {
				int left = Math.max((getWidth() - width) / 2, 0);
				bounds = new Rect(left, position + scrollOffset, left + width, position + scrollOffset + height);
				position += height + SlideListConstants.listGap;
				break;
			}
			case HORZFR: {
				int top = Math.max((getHeight() - height) / 2, 0);
				int right = getWidth() - position + scrollOffset;
				bounds = new Rect(right - width, top, right, top + height);
				position += width + SlideListConstants.listGap;
				break;
			}
			case HORZ:
			default: {
				int top = Math.max((getHeight() - height) / 2, 0);
				bounds = new Rect(position + scrollOffset, top, position + scrollOffset + width, top + height);
				position += width + SlideListConstants.listGap;
				break;
			}
			}
			item.setBounds(bounds);
		}
	}

	/**
	 * Keeps the offset where no blank space opens before the first item or after the last: at most
	 * 0 for a list laid out from the start edge, at least 0 for one laid out from the right.
	 */
	private int clamp(int offset) {
		int overflow = Math.max(contentLength() - visibleLength(), 0);
		if (direction == SlideDirection.HORZFR)
			return Math.min(Math.max(offset, 0), overflow);
		return Math.max(Math.min(offset, 0), -overflow);
	}

	private void moved() {
		layoutItems();
		invalidate();
		if (moveListener != null) {
			moveListener.resetOverlays();
			moveListener.updateSelectionPosition();
		}
	}

	/** The item list changed: every item is placed again and the scroll kept within the content. */
	public final void notifyDataSetChanged() {
		scrollOffset = clamp(scrollOffset);
		layoutItems();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		notifyDataSetChanged();
	}

	// ---- scrolling

	/** Moves the items by the distance, within the content. */
	public final void scrollByOffset(int distance) {
		scrollOffset = clamp(scrollOffset + distance);
		moved();
	}

	public final void scrollListBy(int distance) {
		scrollByOffset(distance);
	}

	/** One frame of a scroll animation. */
	public final void applyScroll(int distance) {
		scrollByOffset(distance);
	}

	/** Moves the items by the distance, past the content's ends if need be, to be animated back. */
	public final void offsetItems(int distance) {
		scrollOffset += distance;
		moved();
	}

	public final void offsetItemsBy(int distance) {
		offsetItems(distance);
	}

	public final void animateScrollBy(int distance) {
		runAnimation(new ListScrollAnimation(slides, this, distance));
	}

	/** Runs the animation frame by frame on this view until it finishes, then calls its onEnd. */
	public final void runAnimation(TimedAnimation timedAnimation) {
		this.animation = timedAnimation;
		setScrollState(SCROLL_STATE_FLING);
		post(new Runnable() {
			@Override
			public void run() {
				TimedAnimation current = animation;
				if (current == null)
					return;
				current.update(SystemClock.uptimeMillis());
				if (current.isFinished()) {
					animation = null;
					current.onEnd();
					setScrollState(SCROLL_STATE_IDLE);
				} else {
					postOnAnimation(this);
				}
			}
		});
	}

	/** Brings a running animation to its end now; its onEnd runs as when it ends by itself. */
	public final void finishAnimation() {
		TimedAnimation current = animation;
		if (current == null)
			return;
		animation = null;
		while (!current.isFinished())
			current.update(Float.MAX_VALUE);
		current.onEnd();
		setScrollState(SCROLL_STATE_IDLE);
	}

	public final void postTask(Runnable task) {
		post(task);
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (scrollListener != null)
				scrollListener.onScrollStateChanged(state);
		}
	}

	/** Scrolls so that the item at the position comes first, as far as the content allows. */
	public final void scrollToPosition(int position) {
		scrollToPosition(position, 0, false);
	}

	/**
	 * Scrolls so that the item at the position starts the offset in from the list's start, at once
	 * or animated.
	 */
	public final void scrollToPosition(int position, int offset, boolean animate) {
		List<ViewItem> list = items();
		if (list == null || position < 0 || position >= list.size())
			return;
		Rect bounds = list.get(position).getBounds();
		int distance;
		switch (direction) {
		case VERT:
			distance = offset - bounds.top;
			break;
		case HORZFR:
			distance = getWidth() - offset - bounds.right;
			break;
		case HORZ:
		default:
			distance = offset - bounds.left;
			break;
		}
		if (animate)
			animateScrollBy(distance);
		else
			scrollByOffset(distance);
	}

	public final void setSelection(int position) {
		scrollToPosition(position, SlideListConstants.listPadding, false);
	}

	/** Makes the item the current one and brings it into view. */
	public final void setSelectedPosition(int position) {
		if (slides == null || position < 0 || position >= slides.getCount())
			return;
		slides.setCurrentItem(position);
		if (!isPositionVisible(position))
			setSelection(position);
		invalidate();
	}

	// ---- what is visible

	private boolean isVisible(Rect bounds) {
		return bounds != null && Rect.intersects(bounds, new Rect(0, 0, getWidth(), getHeight()));
	}

	public final boolean isPositionVisible(int position) {
		List<ViewItem> list = items();
		return list != null && position >= 0 && position < list.size() && isVisible(list.get(position).getBounds());
	}

	public final int getFirstVisiblePosition() {
		List<ViewItem> list = items();
		if (list != null)
			for (int i = 0; i < list.size(); i++)
				if (isVisible(list.get(i).getBounds()))
					return i;
		return -1;
	}

	public final int getLastVisiblePosition() {
		List<ViewItem> list = items();
		if (list != null)
			for (int i = list.size() - 1; i >= 0; i--)
				if (isVisible(list.get(i).getBounds()))
					return i;
		return -1;
	}

	private int positionAt(float x, float y) {
		List<ViewItem> list = items();
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				Rect bounds = list.get(i).getBounds();
				if (bounds != null && bounds.contains((int) x, (int) y))
					return i;
			}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<ViewItem> list = items();
		if (list == null)
			return;
		for (ViewItem item : list)
			if (item != dragItem && isVisible(item.getBounds()))
				item.draw(canvas);
	}

	// ---- touch

	/**
	 * Lifts the item off the list: a copy follows the finger, and where it is let go the slide
	 * moves to, through the editor's slide-move action.
	 */
	public final void startDrag(ViewItem item) {
		if (item == null || item.getBitmap() == null)
			return;
		dragItem = item;
		dragPopup = new DragPreviewPopup(item, this, getContext());
		invalidate();
	}

	private void endDrag(float x, float y) {
		ViewItem item = dragItem;
		dragItem = null;
		if (dragPopup != null) {
			dragPopup.dismiss();
			dragPopup = null;
		}
		int target = positionAt(x, y);
		if (slides != null && target >= 0 && target < slides.getCount() && target != item.getIndex()
				&& getContext() instanceof Presentation) {
			Presentation presentation = (Presentation) getContext();
			presentation.getSlideView().getEditorHost().ensureActiveEditor();
			presentation.getSlideView().getEditorHost().getActiveEditor().submit(new SlideMoveAction(item.getIndex(), target));
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragItem != null) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (dragPopup != null)
					dragPopup.update((int) (event.getX() - dragStartX), (int) (event.getY() - dragStartY));
				return true;
			case MotionEvent.ACTION_UP:
				endDrag(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_CANCEL:
				endDrag(-1, -1);
				return true;
			default:
				return true;
			}
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragStartX = event.getX();
			dragStartY = event.getY();
			animation = null;
		}
		boolean handled = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && animation == null)
			setScrollState(SCROLL_STATE_IDLE);
		return handled || super.onTouchEvent(event);
	}

	private final class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int position = positionAt(e.getX(), e.getY());
			if (position >= 0 && itemClickListener != null)
				itemClickListener.onItemClick(CustomListView.this, items().get(position), position);
			return position >= 0;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int position = positionAt(e.getX(), e.getY());
			if (position >= 0 && itemLongPressListener != null)
				itemLongPressListener.onItemLongPress(CustomListView.this, items().get(position));
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			setScrollState(SCROLL_STATE_TOUCH);
			scrollByOffset((int) -(isVertical() ? distanceY : distanceX));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The list glides on for a fifth of a second at the speed it was let go with.
			animateScrollBy((int) ((isVertical() ? velocityY : velocityX) / 5f));
			return true;
		}
	}
}
