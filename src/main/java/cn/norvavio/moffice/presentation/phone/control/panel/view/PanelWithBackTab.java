/*
 * Vertical panel that inflates a header with a back button, an underline page indicator, a view
 * pager and a tab container holding a close button. Callers take the pager and indicator through
 * getters to fill and track pages, and attach back and hide listeners through the setters.
 * PanelWithTab reuses this whole layout and only hides the back button.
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
import cn.norvavio.moffice.presentation.phone.control.panel.PtUnderlinePageIndicator;

public class PanelWithBackTab extends LinearLayout {
	private LinearLayout headerLayout = null;
	/**
	 * Left at package access so PanelWithTab can hide it right after this constructor finishes.
	 */
	ImageView backBtn = null;
	private ImageView hideBtn = null;
	private PtUnderlinePageIndicator underlineIndicator = null;
	private ViewPager viewPager = null;
	private LinearLayout contentLayout = null;
	private LinearLayout tabContainer = null;

	public PanelWithBackTab(Context context) {
		this(context, null);
	}
	public PanelWithBackTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	public PanelWithBackTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}
	
	private void initViews(Context context) {
		this.setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(2130903425, this, true);
		headerLayout = (LinearLayout) this.findViewById(R.id.ppt_header_layout);
		backBtn = (ImageView) this.findViewById(R.id.ppt_main_back_btn);
		underlineIndicator = (PtUnderlinePageIndicator) this.findViewById(R.id.phone_ppt_panel_with_back_tab_indicator);
		viewPager = (ViewPager) this.findViewById(R.id.ppt_panel_viewPager);
		
		tabContainer = (LinearLayout) this.findViewById(R.id.ppt_tab_container);
		// The close button is looked up only inside the tab container, so it has to sit under that
		// container in the layout.
		hideBtn = (ImageView) tabContainer.findViewById(R.id.ppt_pop_menu_close_btn);

		contentLayout = (LinearLayout)this.findViewById(R.id.ppt_content_view);
	}
	
   public final PtUnderlinePageIndicator getUnderlineIndicator() {
		return underlineIndicator;
	}

    public final ViewPager getViewPager() {
		return viewPager;
	}
    
    /**
     * Measures the header without constraints, so it yields the header's natural height even
     * before the panel has been laid out; each call measures again.
     */
    public final int getHeaderHeight() {
    	headerLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return headerLayout.getMeasuredHeight();
    }

	/**
	 * Only the close button in the tab container gets this listener.
	 */
	public void setMainPanelOnHideListener(final View.OnClickListener listener) {
		hideBtn.setOnClickListener(listener);
	}

	public void setOnBackClickListener(final View.OnClickListener listener) {
		backBtn.setOnClickListener(listener);
	}
}
