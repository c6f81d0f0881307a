/*
 * Shows a bar with a short text and a tips line in a PopupWindow at the bottom of a window. The
 * constructor inflates the content through the resolver from AppEnvironment and sizes the popup to
 * full width and wrap-content height. It also makes the popup dismiss on any touch outside it.
 * dismiss resets the tips line to its resource string, undoing text appended by setPageIndex.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

/**
 * 弹出的提示条, 显示一段短文本和提示信息.
 */
public class MemeryBar extends LinearLayout {
	private PopupWindow popupWindow = null;
	private TextView shortTextView = null;
	private TextView tipsTextView = null;

	public MemeryBar(Context context) {
		this(context, null);
	}

	public MemeryBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		StringResourceResolver resoultion = AppEnvironment.getLoaderW();
		((LayoutInflater) context.getSystemService("layout_inflater")).inflate(
				resoultion.getStringId("writer_memerybar"), this, true);
		// 初始化apppopupwindow
		setBackgroundColor(0xffACC6EE);// 设置背景色
		popupWindow = new PopupWindow(context);
		// A non-null background lets the popup receive outside touches, which the interceptor
		// below handles.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean status = false;
				final int action = event.getAction();
				// A touch outside the popup closes it and restores the tips text; other touches
				// pass through untouched.
				if (action == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					status = true;
				}
				return status;
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The bar is the popup's content, so it appears inside the popup window rather than in its
		// own parent.
		popupWindow.setContentView(this);
		shortTextView = (TextView) this.findViewById(resoultion
				.getDrawableId("memery_shorttext"));
		tipsTextView = (TextView) this.findViewById(resoultion
				.getDrawableId("memery_tips"));
	}

	/**
	 * Shows the bar across the bottom of the anchor's window.
	 */
	public final void show(View anchor) {
		// Zero offsets put the bar flush with the bottom edge.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Dismisses the popup and restores the tips text.
	 */
	public final void dismiss() {
		StringResourceResolver resoultion = AppEnvironment.getLoaderW();
		popupWindow.dismiss();
		// Makes the tips line visible again and resets its text, so page info appended by
		// setPageIndex does not pile up across shows.
		tipsTextView.setVisibility(View.VISIBLE);
		tipsTextView.setText(resoultion.getString("writer_memery_tips"));
	}

	/**
	 * 设置memerybar top line 的字体选择
	 */
	public void setMemeryBarTopLineInBoldStyle() {
		tipsTextView.getPaint().setFakeBoldText(true);
		tipsTextView.setTextSize(17);

	}

	public void setPageIndex(int idx) {
		StringResourceResolver resoultion = AppEnvironment.getLoaderW();
		// Formats the resource string with the page number and appends it after a space. Each call
		// adds another, until dismiss resets the text.
		String msg = getContext().getString(
				resoultion.getColorId("writer_pptview_locatepage"),
				Integer.toString(idx));
		String outMsg = tipsTextView.getText().toString() + " " + msg;
		tipsTextView.setText(outMsg);
	}

	public void setShortText(String shortText) {
		final String trimedStr = shortText.trim();
		int length = trimedStr.length();
		// Length is measured on the trimmed text, but the untrimmed text is what gets wrapped. One
		// character or less is shown as given; "hello" shows as "( hello )"; over 18 keeps the
		// first 18 characters and ends with "...)".
		if (length > 1) {
			StringBuffer out = new StringBuffer();
			out.append("( ");
			if (length > 18) {
				out.append(shortText.substring(0, 18)).append("...)");
			} else {
				out.append(shortText).append(" )");
			}
			shortText = out.toString();
		}

		shortTextView.setText(shortText);
	}
}
