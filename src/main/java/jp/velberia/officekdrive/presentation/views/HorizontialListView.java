/*
 * Shows adapter items in one horizontal row that scrolls by drag and fling. Touch events go to a
 * GestureDetector whose listener can call fling, which starts the Scroller and requests layout;
 * onLayout then reads the offset, clamps it to 0..maxScrollX, moves children that left the view
 * into a recycle queue, fills gaps on both sides from the adapter and places the children,
 * reposting layout until the scroller stops. The context must be a Presentation, whose bars,
 * list-hide schedule and slide timer this view drives.
 */
package jp.velberia.officekdrive.presentation.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import jp.velberia.officekdrive.presentation.Presentation;

public class HorizontialListView extends AdapterView {

	private static String TAG = "HorizontialListView";

	protected HorizontalListAdapter adapter;

	/**
	 * Adapter index of the next item to add on the left; -1 means the first child is item 0.
	 */
	int firstPosition = -1;

	private GestureDetector gestureDetector;

	/**
	 * Adapter index of the next item to add on the right, one past the last child.
	 */
	private int lastPosition = 0;

	/**
	 * 最大滑动距离
	 */
	private int maxScrollX = Integer.MAX_VALUE;

	/**
	 * X position of the first child inside this view.
	 */
	private int leftEdge = 0;

	private Queue<View> recycledViews = new LinkedList<View>();

	/**
	 * Offset used by the previous layout; onLayout shifts children by its difference from scrollX.
	 */
	protected int previousScrollX;

	protected int scrollX;

	OnItemSelectedListener onItemSelectedListener;

	OnItemClickListener onItemClickListener;

	OnItemLongClickListener onItemLongClickListener;

	boolean needsReset = false;

	private Scroller scroller;

	/**
	 * 是否正在fling
	 */
	private boolean flinging = false;

	/**
	 * item 宽度，用于定位到选中项
	 */
	private int itemWidth = 0;

	private boolean pendingScrollToSelection = false;

	private Presentation presentation;

	private DataSetObserver dataSetObserver = new HorizontalDataObserver(this);

	private GestureDetector.OnGestureListener gestureListener = new HorizontalGestureListener(
			this);

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Throws ClassCastException if the context is not a Presentation.
		this.presentation = (Presentation) context;
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		final int itemWidth = getWidth();
		child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	final synchronized void reset() {
		resetState();
		removeAllViewsInLayout();
		requestLayout();
	}

	private synchronized void resetState() {
		firstPosition = -1;
		lastPosition = 0;
		leftEdge = 0;
		previousScrollX = 0;
		scrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		// onLayout and onTouchEvent use the scroller and gestureDetector, and only this method
		// creates them.
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	protected final boolean fling(float velocityX) {
		presentation.restartSlideTimer();
		synchronized (this) {
			flinging = true;
			// Velocity is negated so a leftward swipe (negative velocityX, say -2000) moves
			// scrollX up within 0..maxScrollX.
			scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected final boolean stopFling() {
		// Makes the scroller report finished so onLayout stops reposting; the flinging flag
		// changes only through fling and setFling.
		scroller.forceFinished(true);
		return true;
	}

	public final void bindAdapter(HorizontalListAdapter adapter) {
		this.adapter = adapter;
		setAdapter(this.adapter);
		setOnItemClickListener(this.adapter);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public int getFirstVisiblePosition() {
		// firstPosition + 1 is the adapter index of the first child, e.g. 2 means children start
		// at item 3; that offset is added to the base value.
		return super.getFirstVisiblePosition() + 1 + firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return super.getLastVisiblePosition() + 1 + firstPosition;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	public final boolean isFling() {
		return flinging;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}

		// Rebuilds from item 0 with previousScrollX back at 0, so dx becomes minus the old offset
		// and the refill lays the items out shifted by it.
		if (needsReset) {
			int prevScrollX = previousScrollX;
			resetState();
			removeAllViewsInLayout();
			scrollX = prevScrollX;
			needsReset = false;
		}

		if (scroller.computeScrollOffset()) {
			int scrollx = scroller.getCurrX();
			scrollX = scrollx;
		}

		if (pendingScrollToSelection) {
			int adapterSelected = adapter.getSelectedPosition();
			// E.g. selected item 4 with itemWidth 200 gives scrollX 800, then clamped below.
			scrollX = adapterSelected * itemWidth;
			pendingScrollToSelection = false;
		}

		if (scrollX < 0) {
			scrollX = 0;
			scroller.forceFinished(true);
		}

		if (scrollX > maxScrollX) {
			scrollX = maxScrollX;
			scroller.forceFinished(true);
		}

		// E.g. previous 300 and now 500 give dx -200, moving every child 200 pixels left.
		int dx = previousScrollX - scrollX;
		View child;

		child = getChildAt(0);
		// Width of each dropped child is added to leftEdge so the remaining children keep their
		// place.
		while (child != null && child.getRight() + dx <= 0) {
			leftEdge += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			firstPosition++;

			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			lastPosition--;

			child = getChildAt(getChildCount() - 1);
		}

		child = getChildAt(getChildCount() - 1);
		int childRight = child != null ? child.getRight() : 0;
		// Fills on the right until the row passes the view's right edge or the adapter runs out.
		while (childRight + dx < getWidth() && lastPosition < adapter.getCount()) {
			View newView = adapter.getView(lastPosition,
					recycledViews.poll(), this);
			addAndMeasureChild(newView, -1);
			childRight += newView.getMeasuredWidth();
			if (lastPosition == adapter.getCount() - 1) {
				// 到最后一个了
				maxScrollX = +previousScrollX + childRight - getWidth();
				if (maxScrollX < 0) {
					maxScrollX = 0;
				}
			}
			lastPosition++;
		}

		child = getChildAt(0);
		int childLeft = child != null ? child.getLeft() : 0;
		// Fills on the left while a gap remains and earlier items exist, moving leftEdge back by
		// each width.
		while (childLeft + dx > 0 && firstPosition >= 0) {
			View newView = adapter.getView(firstPosition,
					recycledViews.poll(), this);
			addAndMeasureChild(newView, 0);
			childLeft -= newView.getMeasuredWidth();
			firstPosition--;
			leftEdge -= newView.getMeasuredWidth();
		}

		if (getChildCount() > 0) {
			// Children sit side by side from leftEdge, each at its measured width with top 0.
			leftEdge += dx;
			int left2 = leftEdge;
			for (int i = 0; i < getChildCount(); ++i) {
				child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left2, 0, left2 + childWidth,
						child.getMeasuredHeight());
				left2 += childWidth;
			}
		}

		previousScrollX = scrollX;

		if (!scroller.isFinished()) {
			HorizontialListView self = this;
			// While the scroller runs, another layout reads its next position; this repeats until
			// it finishes or is stopped at an edge.
			post(new Runnable() {
				@Override
				public void run() {
					self.requestLayout();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Passes MAX_VALUE while the finger is down and slideDelay again on release or cancel.
			presentation.scheduleListHide(Integer.MAX_VALUE);
			presentation.hideBars();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			presentation.scheduleListHide(Presentation.slideDelay);
			break;
		}
		// Every event, including down, also goes to the gesture detector, whose result is
		// returned.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Any adapter that is not a HorizontalListAdapter throws ClassCastException in the cast
		// below.
		setAdapter((ListAdapter) adapter);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = (HorizontalListAdapter) adapter;
		this.adapter.registerDataSetObserver(dataSetObserver);
		// Clears children and scroll state so the next layout fills from item 0.
		reset();
	}

	public void setFling(boolean value) {
		this.flinging = value;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setSelectedPosition(int position) {
		if (adapter != null) {
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
			// setSelection only marks the scroll as pending; the requested layout performs it.
			setSelection(position);
			requestLayout();
		}
	}

	@Override
	public void setSelection(int position) {
		if (getChildAt(0) != null) {
			// Assumes all items share the first child's width; with no child yet, itemWidth stays
			// as before (0 at first, so the scroll goes to 0).
			itemWidth = getChildAt(0).getMeasuredWidth();
		}
		pendingScrollToSelection = true;
	}

}
