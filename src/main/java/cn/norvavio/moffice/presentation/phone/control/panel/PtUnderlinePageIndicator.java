/*
 * Underline page indicator that applies one presentation theme color to both its selected color
 * and its selected text color as soon as it is built; PanelWithBackTab finds an instance of it in
 * its inflated layout by id.
 */
package cn.norvavio.moffice.presentation.phone.control.panel;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.phone.indicator.UnderlinePageIndicator;
import cn.norvavio.moffice_eng.R;

public class PtUnderlinePageIndicator extends UnderlinePageIndicator {
	public PtUnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public PtUnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSelectedColor(context.getResources().getColor(R.color.phone_ppt_theme_color));
		this.setSelectedTextColor(context.getResources().getColor(R.color.phone_ppt_theme_color));
	}
}
