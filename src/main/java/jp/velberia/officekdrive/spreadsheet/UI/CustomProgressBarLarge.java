/*
 * FrameLayout that only inflates custom_progressbarlarge and adds it as its single child. It has
 * no progress state or methods of its own.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jp.velberia.officekdrive.R;

public class CustomProgressBarLarge extends FrameLayout {

	private Context mContext;
	private View view;

	public CustomProgressBarLarge(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public CustomProgressBarLarge(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// The layout's root must be a LinearLayout, or this cast throws during construction.
		view = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.custom_progressbarlarge, null);
		addView(view);
	}

}
