/*
 * Builds a horizontally scrolling tab strip: items sit in a row inside a frame, and a thin bar
 * drawn over the row's bottom edge marks the selected item. The calls must come in order: addItem
 * creates the item list, setItemWidth and setItemHeight convert dp to pixels, and setScreenWidth
 * then sizes the row and places the bar. selectItem recolors the items, scrolls the target into
 * view, moves the bar and passes the item to the listener given to setOnClickListener.
 * scrollIndicator slides the bar by a fraction while paging, and tapping an item only forwards its
 * index to the attached ViewPager.
 */
package cn.norvavio.moffice.common.beans.phone.scrollbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.WindowUtils;

public class KScrollBar extends HorizontalScrollView implements
		View.OnClickListener {

	private View indicator;
	private FrameLayout.LayoutParams indicatorParams;
	/**
	 * Bar height in pixels. The constructor reads it once when it builds indicatorParams, so
	 * changing it later has no effect.
	 */
	private int indicatorHeight = 5;
	/**
	 * Field initializers run after the superclass constructor, so getResources already works here.
	 * The constructor body then paints the bar with this color.
	 */
	private int indicatorColor = getResources().getColor(R.drawable.color_blue);
	private LinearLayout itemContainer;
	private FrameLayout contentFrame;
	private int currentIndex;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Screen x of the bar's left edge when the bar is centered and narrower than the screen: half
	 * the width difference, or 0 when setScreenWidth has not run.
	 */
	private int centerOffset;

	private List<KScrollBarItem> items;
	private int screenWidth;
	private View.OnClickListener clickListener;
	private ViewPager viewPager;

	public KScrollBar(Context context) {
		this(context, null);
	}

	public KScrollBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.contentFrame = new FrameLayout(context);
		this.itemContainer = new LinearLayout(context);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.itemContainer.setLayoutParams(llp);
		this.addView(this.contentFrame);
		this.contentFrame.addView(this.itemContainer);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// The bar starts with zero width. The first addItem adds it to contentFrame after
		// itemContainer, so it draws on top of the items.
		this.indicator = new View(context);
		this.indicator.setBackgroundColor(indicatorColor);
		this.indicatorParams = new FrameLayout.LayoutParams(0, indicatorHeight);
		this.indicatorParams.gravity = Gravity.BOTTOM;
		this.indicator.setLayoutParams(indicatorParams);
	}

	private void refreshLayout() {
		if (this.screenWidth == 0) {
			this.screenWidth = WindowUtils.getScreenWidth(this.getContext());
			this.centerOffset = 0;
		}
		int realWidth = this.screenWidth;
		int count = this.items.size();
		// With the strip 1080 px wide and items 300 px wide, 3 items (900) fit: the row is exactly
		// 1080 and each item gets weight 1, so each is 360. With 4 items (1200), the row wraps its
		// content, each item keeps 300, and the strip scrolls.
		boolean wrap = realWidth <= this.itemWidth * count;
		FrameLayout.LayoutParams cflp = (FrameLayout.LayoutParams) this.contentFrame
				.getLayoutParams();
		if (wrap) {
			cflp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			cflp.height = this.itemHeight;
			this.contentFrame.setLayoutParams(cflp);

			FrameLayout.LayoutParams full = (FrameLayout.LayoutParams) this.itemContainer
					.getLayoutParams();
			full.width = ViewGroup.LayoutParams.MATCH_PARENT;
			full.height = this.itemHeight;
			this.itemContainer.setLayoutParams(full);
		} else {
			cflp.width = realWidth;
			cflp.height = this.itemHeight;
			this.contentFrame.setLayoutParams(cflp);

			FrameLayout.LayoutParams full = (FrameLayout.LayoutParams) this.itemContainer
					.getLayoutParams();
			full.width = realWidth;
			full.height = this.itemHeight;
			this.itemContainer.setLayoutParams(full);
		}
		for (int i = 0; i < count; ++i) {
			KScrollBarItem item = this.items.get(i);
			LinearLayout.LayoutParams childItem = (LinearLayout.LayoutParams) item
					.getLayoutParams();
			if (wrap) {
				childItem.width = this.itemWidth;
				childItem.weight = 0.0F;
			} else {
				childItem.width = 0;
				childItem.weight = 1.f;
			}
			childItem.height = this.itemHeight;
			item.setLayoutParams(childItem);
		}
		// 元素刷完再调用
		this.post(new Runnable() {
			@Override
			public void run() {
				// Runs after the layout pass that applies the new sizes, because getWidth and
				// getLocationOnScreen only report them then. currentIndex must be a valid item
				// index.
				moveIndicatorTo(items.get(currentIndex));
			}
		});
	}

	/**
	 * Turns the item's screen x into a contentFrame x by adding the scroll and removing the bar's
	 * own screen offset. For example, screen x 200, scrollX 100 and centerOffset 40 give a left
	 * margin of 260. The bar takes the item's width.
	 */
	private void moveIndicatorTo(KScrollBarItem item) {
		int[] location = new int[2];
		item.getLocationOnScreen(location);
		this.indicatorParams.width = item.getWidth();
		this.indicatorParams.leftMargin = location[0] + this.getScrollX()
				- this.centerOffset;
		this.indicator.requestLayout();
	}

	/**
	 * Only the first call creates the list and adds the bar. Every item reports its taps to this
	 * strip's onClick.
	 */
	public final void addItem(KScrollBarItem item) {
		if (this.itemContainer.getChildCount() == 0) {
			// 第一个Item时添加indicator
			this.contentFrame.addView(this.indicator);
			this.items = new ArrayList<KScrollBarItem>();
		}
		this.items.add(item);
		this.itemContainer.addView(item);
		item.setOnClickListener(this);
	}

	/**
	 * Offsets the bar from the selected item's left by a fraction of the bar's current width. For
	 * example, left 300, width 300 and fraction 0.5 put the bar at 450. getLeft is relative to
	 * itemContainer, which starts at contentFrame's origin.
	 */
	public final void scrollIndicator(int selectedIndex, float animatorFraction) {
		KScrollBarItem current = this.items.get(selectedIndex);
		int from = current.getLeft();
		int length = this.indicatorParams.width;
		int delta = (int) (length * animatorFraction);
		this.indicatorParams.leftMargin = from + delta;
		this.indicator.requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While disabled, all touches are refused, so neither scrolling nor item taps happen.
		return !this.isEnabled() ? false : super.dispatchTouchEvent(event);
	}

	/**
	 * @param index
	 *            index of item to select
	 */
	public final void setCurrentItem(int index) {
		this.selectItem(index, false);
	}

	/**
	 * @param index
	 *            index of item to select
	 * @param smooth
	 *            whether use animation to move
	 */
	public final void selectItem(int index, boolean smooth) {
		int count = this.items.size();
		// An index at or past the end throws, with the count as the message. A negative index
		// fails later, in items.get.
		if (index >= count) {
			throw new ArrayIndexOutOfBoundsException(count);
		}
		this.currentIndex = index;

		this.indicator.clearAnimation();
		this.indicator.setVisibility(View.VISIBLE);
		KScrollBarItem to = this.items.get(index);
		this.indicator.setBackgroundResource(to.getBackgroundResId());
		// The selected item's text uses the target's background resource as its color. Every other
		// item uses the target's text color resource.
		for (int i = 0; i < count; ++i) {
			KScrollBarItem item = this.items.get(i);
			if (index == i) {
				item.setTextColorRes(to.getBackgroundResId());
			} else {
				item.setTextColorRes(to.getTextColorResId());
			}
		}

		int[] indicatorScreenLocation = new int[2];
		indicator.getLocationOnScreen(indicatorScreenLocation);
		int[] toScreenLocation = new int[2];
		to.getLocationOnScreen(toScreenLocation);
		int toLeft = toScreenLocation[0];
		// Scrolls left when the target's left edge is less than half its width from the strip's
		// left. For example, width 300 and a relative left of 50 give scrollBy(-100).
		if (toLeft - centerOffset < to.getWidth() / 2) {
			this.scrollBy(toLeft - centerOffset - to.getWidth() / 2,
					0);
		}
		// Scrolls right when the target's right edge passes the strip's right edge minus half its
		// width. With centerOffset 0, screenWidth 1080, toLeft 900 and width 300: 1200 > 930, so
		// it scrolls by 270.
		if (toLeft + to.getWidth() > this.screenWidth + centerOffset - to.getWidth() / 2) {
			this.scrollBy(toLeft + to.getWidth() - this.screenWidth + to.getWidth()
					/ 2, 0);
		}
		this.moveIndicatorTo(to);
		// Fires for every selection, including setCurrentItem, with the selected item as the view.
		if (this.clickListener != null) {
			this.clickListener.onClick(to);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps never call selectItem here; without a ViewPager a tap does nothing.
		if (this.viewPager != null) {
			int index = this.items.indexOf(v);
			this.viewPager.setCurrentItem(index);
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	/**
	 * Stored rather than attached to the scroll view, so it is only called from selectItem.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;

	}

	/**
	 * Throws until addItem has run at least once. For example, a 1080 px screen and width 1000
	 * give centerOffset 40. The item sizes must already be set, because refreshLayout reads them.
	 */
	public void setScreenWidth(int width) {
		if (this.items == null) {
			throw new RuntimeException(
					"This method must be invoked before \"addItem\"!");
		}
		this.screenWidth = width;
		this.centerOffset = (WindowUtils.getScreenWidth(this.getContext()) - width) / 2;
		this.refreshLayout();
	}

	public void setItemWidth(int itemWidth) {
		// Converts dp to pixels, so 100 at density 3.0 becomes 300.
		this.itemWidth = (int) (WindowUtils.getDisplayDensity(this.getContext()) * itemWidth);
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = (int) (WindowUtils.getDisplayDensity(this.getContext()) * itemHeight);
	}
}
