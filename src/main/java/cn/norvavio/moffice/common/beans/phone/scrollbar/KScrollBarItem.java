/*
 * Defines one tab of the scroll strip: a layout holding a centered TextView whose text size comes
 * from a dimension resource. The strip's selectItem reads the two stored resource ids: the
 * background id colors the bar and the selected item's text, and the text color id colors the
 * other items. The item never applies the background id to itself.
 */
package cn.norvavio.moffice.common.beans.phone.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public class KScrollBarItem extends LinearLayout {
	private TextView textView;
	private int textColorResId;
	/**
	 * Stays 0 until setBackgroundResId is called.
	 */
	private int backgroundResId;

	public KScrollBarItem(Context context) {
		this(context, null);
	}

	public KScrollBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.textView = new TextView(this.getContext());
		this.textColorResId = R.color.phone_public_default_text_color;
		this.textView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.textView.setGravity(Gravity.CENTER);
		this.textView.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelSize(
						R.dimen.phone_documentmanager_homepage_listview_item_text_default_size));
		this.addView(this.textView);
	}

	public final KScrollBarItem setText(String text) {
		this.textView.setText(text);
		return this;
	}

	/**
	 * Expects a color resource id, which it loads as a ColorStateList, not a color value.
	 */
	public final KScrollBarItem setTextColorRes(int colorId) {
		this.textView.setTextColor(this.getResources().getColorStateList(
				colorId));
		return this;
	}

	public final int getTextColorResId() {
		return this.textColorResId;
	}

	public final KScrollBarItem setBackgroundResId(int backgroundId) {
		this.backgroundResId = backgroundId;
		return this;
	}

	public final int getBackgroundResId() {
		return this.backgroundResId;
	}

}
