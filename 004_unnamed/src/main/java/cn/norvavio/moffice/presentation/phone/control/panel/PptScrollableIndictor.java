package cn.norvavio.moffice.presentation.phone.control.panel;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.phone.indicator.ScrollableIndicator;

public class PptScrollableIndictor extends ScrollableIndicator {
	public PptScrollableIndictor(Context context) {
		this(context, null);
	}

	public PptScrollableIndictor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The selected marker and the selected tab text use the same colour resource, so they
		// always match.
		this.setSelectedColor(context.getResources().getColor(2131296427));
		this.setSelectedTextColor(context.getResources().getColor(2131296427));
	}
}
