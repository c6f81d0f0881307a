/*
 * Scrollable tab indicator for the presentation phone panels; on construction it sets both its
 * selected color and its selected text color to the same theme color resource, so the marker and
 * the chosen tab label match.
 */
package cn.norvavio.moffice.presentation.phone.control.panel;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.phone.indicator.ScrollableIndicator;
import cn.norvavio.moffice_eng.R;

public class PptScrollableIndictor extends ScrollableIndicator {
	public PptScrollableIndictor(Context context) {
		this(context, null);
	}

	public PptScrollableIndictor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSelectedColor(context.getResources().getColor(R.color.phone_ppt_theme_color));
		this.setSelectedTextColor(context.getResources().getColor(R.color.phone_ppt_theme_color));
	}
}
