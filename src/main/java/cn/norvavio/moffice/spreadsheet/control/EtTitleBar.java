/*
 * Title bar for the spreadsheet screens that picks phone colours or tablet drawables when it is
 * constructed.
 */
package cn.norvavio.moffice.spreadsheet.control;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.TitleBar;

import unnamed.WindowUtils;

public class EtTitleBar extends TitleBar {

	public EtTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Decided once here, so the look does not follow later layout switches.
		if (WindowUtils.isPhone(context)) {
			setTitleBarBackGroundColor(R.color.phone_title_bg);
			findViewById(R.id.title_bar_outter).setBackgroundColor(
					context.getResources().getColor(R.color.phone_outter_bg));
		} else {
			setTitleReturnIcon(R.drawable.public_title_bar_return);
			setTitleBarBackGround(R.drawable.et_titlebar_bg_tablet);
		}

	}

}
