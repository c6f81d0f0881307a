/*
 * Scroll-indicator tab panel without a back button: both constructors let the parent inflate and
 * cache its views, then set the back button to GONE so it takes no room in the header.
 */
package cn.norvavio.moffice.presentation.phone.control.panel.view;

import android.content.Context;
import android.util.AttributeSet;

public class PanelWithScrollIndicatorTab extends PanelWithScrollIndicatorBackTab {
	public PanelWithScrollIndicatorTab(Context context) {
		this(context, null);
	}

	public PanelWithScrollIndicatorTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		backBtn.setVisibility(GONE);
	}

	public PanelWithScrollIndicatorTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		backBtn.setVisibility(GONE);
	}
}
