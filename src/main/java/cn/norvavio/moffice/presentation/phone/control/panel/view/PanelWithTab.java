/*
 * Underline-indicator tab panel without a back button: after the parent builds its layout, both
 * constructors set the back button to GONE so it takes no space.
 */
package cn.norvavio.moffice.presentation.phone.control.panel.view;

import android.content.Context;
import android.util.AttributeSet;

public class PanelWithTab extends PanelWithBackTab {
	public PanelWithTab(Context context) {
		this(context, null);
	}

	public PanelWithTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		backBtn.setVisibility(GONE);
	}

	public PanelWithTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		backBtn.setVisibility(GONE);
	}
}
