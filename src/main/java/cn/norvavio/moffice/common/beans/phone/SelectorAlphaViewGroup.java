/*
 * AlphaViewGroup that dims itself by state through setAlpha: 255 when enabled, 76 while pressed
 * and 71 when disabled. It can start disabled from an unnamespaced enabled layout attribute.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.AlphaViewGroup;

/**
 * A图层控件，通过设置alpha值使控件发灰..
 */
public class SelectorAlphaViewGroup extends AlphaViewGroup {

	public SelectorAlphaViewGroup(Context context) {
		super(context);
	}

	public SelectorAlphaViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		readEnabledAttribute(attrs);
	}

	public SelectorAlphaViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readEnabledAttribute(attrs);
	}

	/**
	 * A missing attribute leaves the view enabled; the one-argument constructor never reads it.
	 */
	private void readEnabledAttribute(AttributeSet attrs) {
		if(attrs != null) {
			setEnabled(attrs.getAttributeBooleanValue(null, "enabled", true));
		}
	}
	
	@Override
	public void refreshDrawableState() {
		if (isEnabled()) {
			if (isPressed()) {
				setAlpha(76);
			} else {
				setAlpha(255);
			}
		} else {
			setAlpha(71);
		}
		super.refreshDrawableState();
	}

}
