/*
 * Vertical panel shaped like PanelWithBackTab, but built around a scrollable tab indicator, a
 * different layout and a different close button id. Besides the pager, indicator and header
 * height, it hands out the header, content and tab container layouts so callers can add to or
 * adjust them. PanelWithScrollIndicatorTab extends it and hides the back button.
 */
package cn.norvavio.moffice.presentation.phone.control.panel.view;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;
import cn.norvavio.moffice.presentation.phone.control.panel.PptScrollableIndictor;

public class PanelWithScrollIndicatorBackTab extends LinearLayout {
	private LinearLayout headerLayout = null;
	/**
	 * Package access lets PanelWithScrollIndicatorTab hide the back button after this class has
	 * inflated and cached it.
	 */
	ImageView backBtn = null;
	private ImageView hideBtn = null;
	private PptScrollableIndictor scrollIndicator = null;
	private ViewPager viewPager = null;
	private LinearLayout contentLayout = null;
	private LinearLayout tabContainer = null;

	public PanelWithScrollIndicatorBackTab(Context context) {
		this(context, null);
	}
	public PanelWithScrollIndicatorBackTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	public PanelWithScrollIndicatorBackTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	
	private void initViews(Context context) {
		this.setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(2130903423, this, true);
		headerLayout = (LinearLayout) this.findViewById(R.id.ppt_header_layout);
		backBtn = (ImageView) this.findViewById(R.id.ppt_main_back_btn);
		// The lookup uses the same indicator id as PanelWithBackTab, but the view in this layout
		// must be a PptScrollableIndictor or the cast throws ClassCastException.
		scrollIndicator = (PptScrollableIndictor) this.findViewById(R.id.phone_ppt_panel_with_back_tab_indicator);
		viewPager = (ViewPager) this.findViewById(R.id.ppt_panel_viewPager);
		
		tabContainer = (LinearLayout) this.findViewById(R.id.ppt_tab_container);
		// Searched only inside the tab container, so the close button must be a descendant of it.
		hideBtn = (ImageView) tabContainer.findViewById(R.id.ppt_format_close_btn);

		contentLayout = (LinearLayout)this.findViewById(R.id.ppt_content_view);
	}
	

    public final ViewPager getViewPager() {
		return viewPager;
	}
    
    /**
     * Unconstrained measure gives the header's natural height at any time, including before
     * layout; each call measures again.
     */
    public final int getHeaderHeight() {
    	headerLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return headerLayout.getMeasuredHeight();
    }
    
    public final PptScrollableIndictor getScrollIndicator() {
		return scrollIndicator;
	}

	/**
	 * Returns the same cached view that getHeaderHeight measures.
	 */
	public final LinearLayout getHeaderLayout() {
        return this.headerLayout;
    }

    public final LinearLayout getContentLayout() {
        return this.contentLayout;
    }
    
    public final LinearLayout getTabContainer() {
        return this.tabContainer;
    }
    
	/**
	 * Only the close button inside the tab container receives this listener.
	 */
	public void setMainPanelOnHideListener(final View.OnClickListener listener) {
		hideBtn.setOnClickListener(listener);
	}

	public void setOnBackClickListener(final View.OnClickListener listener) {
		backBtn.setOnClickListener(listener);
	}
}
