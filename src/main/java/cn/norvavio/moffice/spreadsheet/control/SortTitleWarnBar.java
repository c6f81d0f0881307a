/*
 * Wraps a single white-text warning button in an EtBaseButtonBar inside a linear layout that sizes
 * to its content.
 */
package cn.norvavio.moffice.spreadsheet.control;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.BaseButtonBar;
import cn.norvavio.moffice.spreadsheet.control.cellopbar.EtBaseButtonBar;

import java.util.ArrayList;
import java.util.List;

public class SortTitleWarnBar extends LinearLayout {

	/**
	 * Exposed so callers can set the warning text and click handling.
	 */
	public final BaseButtonBar.BarItem_button warnButton;
	public BaseButtonBar buttonBar;
	

	public SortTitleWarnBar(Context context) {
		super(context);
		
		warnButton = new BaseButtonBar.BarItem_button(context);
	    warnButton.setTextColor(Color.WHITE);
		List<Button> list = new ArrayList<Button>();
		list.add(warnButton);
		buttonBar = new EtBaseButtonBar(context, list);
		this.addView(buttonBar);
		// Wrap-content in both directions, so the bar is only as large as the button.
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
	}

}
