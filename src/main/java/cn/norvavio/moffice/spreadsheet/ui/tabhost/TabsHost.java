/*
 * Hosts a horizontally scrolling strip of sheet tabs plus an add button, inflated into
 * tabContainer inside scrollView. The caller hands in a list of TabItem with setData, and show or
 * reload rebuild the container from it. setSelected marks one tab, and scrollToSelected, run after
 * each layout, scrolls it into view when it reaches either edge. setDispalyWidth supplies the
 * width that countFittingTabs and animateTabs use, and a self-reposting runnable scrolls by
 * scrollStep until stopped.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;

public class TabsHost extends FrameLayout {
	
	/**
	 * Pairs a tab with its colour and closable flag; every constructor and setColor push the
	 * colour to the button, keeping the tint equal to mColor.
	 */
	public static final class TabItem {
		
		public TabButton button;
		
		public boolean closable = false;
		
		public int mColor;

		public TabItem(TabButton tab) {
			this(tab, 0);
		}
		
		public TabItem(TabButton tab, int color) {
			this(tab, color, false);
		}
		
		public TabItem(TabButton tab, int color, boolean c) {
			this.button = tab;
			this.mColor = color;
			this.button.setBgColor(color);
			closable = c;
		}

		public void setColor(int color) {
			this.mColor = color;
			this.button.setBgColor(color);
		}
		
	}
	
	public TabHostLinearLayout tabContainer;
	
	public LockableHScrollView scrollView;
	
	public Button addButton;
	
	private final int tabSpacing;
	
	private ArrayList<TabItem> items = new ArrayList<TabItem>();
	
	private int selectedIndex;
	
	private boolean autoScroll = true;
	
	private boolean scrolling = false;
	
	private int scrollStep = 0;
	
	/**
	 * Reposts itself after each step, so the strip keeps moving by scrollStep pixels per pass
	 * until stopAutoScroll removes it.
	 */
	private Runnable scrollRunnable = new Runnable() {

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			scrollView.scrollBy(scrollStep, 0);
			scrollView.post(this);
		}
		
	};
	
	/**
	 * Display width from setDispalyWidth; while unset it is 0 and countFittingTabs returns 1.
	 */
	private int width;
	
	public TabsHost(Context context) {
		this(context, null);
	}

	public TabsHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		tabSpacing = res.getDimensionPixelSize(R.dimen.et_tabshost_tab_spacing);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(2130903122, this, true);
		tabContainer = (TabHostLinearLayout) view.findViewById(R.id.roaming_header);
		scrollView = (LockableHScrollView) view.findViewById(R.id.tabs_scroll_view);
		addButton = (Button) view.findViewById(R.id.roaming_body);
		addButton.setVisibility(GONE);
	}
	
	/**
	 * Clears each tab's listeners and animation before dropping it; removeTabViews keeps the
	 * container's last child.
	 */
	public final void removeAllTabs() {
		for (TabItem item : items) {
			item.button.setOnClickListener(null);
			item.button.setAnimation(null);
			item.button.destroy();
		}
		items.clear();
		
		addButton.setOnClickListener(null);
		tabContainer.removeTabViews();
	}
	
	public final ArrayList<TabItem> getItems() {
		return items;
	}
	
	/**
	 * Staggers load animations 100 ms apart, with the add button one slot after the last tab. When
	 * the selected tab is laid out off the left edge, or the index is out of range, only tabs
	 * starting inside the visible window animate: three tabs at 0, 100, 200 ms put the button at
	 * 400 ms.
	 */
	public final void animateTabs() {
		scrollToSelected();
		int index = 0;
		if (items.size() <= selectedIndex || items.get(selectedIndex).button.getLeft() != 0) {
			int scrollLeft = scrollView.getScrollX();
			int scrollRight = scrollLeft + scrollView.getWidth();
			for (TabItem item : items) {
				item.button.clearAnimation();
				int x = item.button.getLeft();
				if (x < scrollLeft) continue;
				if (x > scrollRight) break;
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.et_sheet_tab_load);
				anim.setStartOffset(index * 100);
				item.button.setAnimation(anim);
				index ++;
			}
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.et_sheet_tab_load);
			anim.setStartOffset(++index * 100);
			addButton.setAnimation(anim);
		} else {
			// Otherwise up to count + (count+1)/2 + 1 tabs from selectedIndex - count animate; for
			// count 4 that is seven tabs, and the button starts at 800 ms.
			int count = countFittingTabs();
			int start = selectedIndex - count;
			if (start < 0) start = 0;
			for (int i = start; i < items.size(); ) {
				if (index > count + ((count + 1) / 2)) break;
				TabItem item = items.get(i);
				item.button.clearAnimation();
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.et_sheet_tab_load);
				anim.setStartOffset(index * 100);
				item.button.setAnimation(anim);
				i++;
				index++;
			}
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.et_sheet_tab_load);
			anim.setStartOffset(++index * 100);
			addButton.setAnimation(anim);
		}
	}
	
	/**
	 * Counts how many tabs fit into the display width.
	 */
	public final int countFittingTabs() {
		if (items == null) {
			return 0;
		}
		// Starts from the container's side padding plus tabSpacing and adds each tab's natural
		// width, plus its margin after the first. With width 300, spacing 10 and 100-pixel tabs
		// with margin 5, the sums are 110, 215 and 320, so 2 is returned; at least 1 is returned,
		// and size + 1 when every tab fits.
		int count = 1;
		int tabsWidth = tabContainer.getPaddingLeft() + 
			tabSpacing +
			tabContainer.getPaddingRight();
		while (count <= items.size()) {
			TabButton tab = items.get(count - 1).button;
			tab.measure(
					MeasureSpec.makeMeasureSpec(
							LayoutParams.WRAP_CONTENT, 
							MeasureSpec.UNSPECIFIED), 
					MeasureSpec.makeMeasureSpec(
							tab.getMeasuredHeight(), 
							MeasureSpec.EXACTLY));
			tabsWidth += tab.getMeasuredWidth();
			if (count > 1) {
				tabsWidth += tab.getLeftMargin();
			}
			if (tabsWidth > width) {
				if (count - 1 > 0) {
					count--;
				}
				return count;
			}
			count++;
		}
		return items.size() + 1;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final void scrollToSelected() {
		if (!autoScroll) {
			return;
		}
		// The first tab, or a strip not laid out yet, scrolls back to the start.
		if (selectedIndex == 0 || scrollView.getWidth() == 0) {
			scrollView.scrollTo(0, 0);
		} else {
			int x0 = scrollView.getScrollX() + tabContainer.getPaddingLeft();
			// The right edge of the visible window excludes the add button's width.
			int x1 = scrollView.getScrollX() + scrollView.getWidth() - addButton.getWidth();
			if (items.size() > selectedIndex) {
				View tab = items.get(selectedIndex).button;
				int tabLeft = tab.getLeft();
				int tabRight = tab.getRight();
				// Scrolls so the tab is centred: width 400, left padding 20, tab 100 wide at left
				// 600 give offset 160 and scroll 450, placing the tab at 150 to 250.
				int offset = (scrollView.getWidth() + 
						tabContainer.getPaddingLeft() -
						tab.getWidth()) / 2;
				if (tabLeft <= x0 || tabRight >= x1) {
					scrollView.scrollTo(tabLeft - offset + tabContainer.getPaddingLeft() / 2, 0);
				}
			}
		}
	}
	
	public final void startAutoScroll() {
		// The flag keeps the runnable from being posted twice.
		if (!scrolling) {
			scrolling = true;
			scrollView.post(scrollRunnable);
		}
	}
	
	public final void stopAutoScroll() {
		if (scrolling) {
			scrolling = false;
			scrollView.removeCallbacks(scrollRunnable);
		}
		
	}
	
	/**
	 * Hides the add button when {@code hidden} is true, otherwise shows it unless it is invisible.
	 */
	public final void setAddButtonVisible(boolean hidden) {
		if (hidden) {
			addButton.setVisibility(GONE);
		} else {
			if (addButton.getVisibility() != INVISIBLE) {
				addButton.setVisibility(VISIBLE);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Re-runs the scroll after layout so it uses the new tab positions.
		super.onLayout(changed, left, top, right, bottom);
		scrollToSelected();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public final void reload() {
		tabContainer.removeTabViews();
		for (TabItem item : items) {
			tabContainer.addTabView(item.button);
		}
		scrollToSelected();
	}

	public void setAddBtnListener(View.OnClickListener l) {
		addButton.setOnClickListener(l);
	}

	/** Whether the strip hangs from the top edge of the host or stands on its bottom. */
	public void setAlignTop(boolean top) {
		tabContainer.setGravity(top ? Gravity.TOP : Gravity.BOTTOM);
	}

	/** The room left of the first tab. */
	public void setPaddingLeft(int padding) {
		tabContainer.setPadding(padding, tabContainer.getPaddingTop(), tabContainer.getPaddingRight(), tabContainer.getPaddingBottom());
	}

	public void setAutoScroll(boolean b) {
		autoScroll = b;
	}

	/** A locked strip does not scroll. */
	public void setLocked(boolean locked) {
		scrollView.setLocked(locked);
	}
	
	/**
	 * The list is kept as given, so later changes by the caller show up at the next show or
	 * reload.
	 */
	public void setData(ArrayList<TabItem> list) {
		items = list;
	}
	
	public void setDispalyWidth(int w) {
		width = w;
	}
	
	/**
	 * Restarting the runnable applies the new step and starts scrolling even if it was stopped.
	 */
	public void setScrollStep(int step) {
		scrollStep = step;
		stopAutoScroll();
		startAutoScroll();
	}
	
	/**
	 * index must lie within items; the previous tab is restored to the normal look only while its
	 * index is still in range, and the container draws the new one on top.
	 */
	public void setSelected(int index) {
		tabContainer.setSelectIndex(index);
		if (selectedIndex < items.size()) {
			items.get(selectedIndex).button.setBackgroundResource(R.drawable.et_sheet_tab_normal);
			items.get(selectedIndex).button.setColorMode(false);
		}

		items.get(index).button.setBackgroundResource(R.drawable.et_sheet_tab_selected);
		items.get(index).button.setColorMode(true);
		
		selectedIndex = index;
	}
	
	public final void show() {
		tabContainer.removeTabViews();
		for (TabItem item : items) {
			tabContainer.addTabView(item.button);
		}
	}
	
}
