/*
 * Compound control that inflates a checkbox and an AutoAdjustTextView into itself and makes a
 * click anywhere on it toggle the box. Layout and view ids are resolved by name at runtime through
 * the resolver from AppEnvironment.getLoaderW(). Checked state, enabling and the change listener
 * all go to the inner CheckBox. The label's text shrinks to fit on one line where it can.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

public class CustomCheckBox extends LinearLayout {
	public CustomCheckBox(Context context) {
		super(context);
		init();
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomCheckBox(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private CheckBox checkBox;
	private View rootView;
	private AutoAdjustTextView textView;

	private void init() {
		StringResourceResolver resolver = AppEnvironment.getLoaderW();
		// Inflating with attachToRoot true returns the root, so rootView is this layout itself.
		// The click listener and enabled flag set on it below therefore apply to the whole
		// control.
		this.rootView = LayoutInflater.from(getContext()).inflate(
				resolver.getStringId("phone_public_checkbox"), this, true);
		this.checkBox = ((CheckBox) this.rootView.findViewById(resolver
				.getDrawableId("checkbox_btn")));
		this.textView = ((AutoAdjustTextView) this.rootView.findViewById(resolver
				.getDrawableId("checkbox_text")));
		
		textView.setMaxLine(1);
		// Toggling the box here fires any listener set through setOnCheckedChangeListener, just as
		// a direct tap on the box does.
		this.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				checkBox.toggle();
			}
		});
	}

	public final TextView getTextView() {
		return this.textView;
	}

	public final boolean isChecked() {
		return this.checkBox.isChecked();
	}

	/**
	 * A disabled root still receives touches but does not run its click listener, so the label
	 * area stops toggling the box.
	 */
	public void setCheckEnabled(boolean enabled) {
		this.rootView.setEnabled(enabled);
		this.checkBox.setEnabled(enabled);
		this.textView.setEnabled(enabled);
	}

	public void setChecked(boolean checked) {
		this.checkBox.setChecked(checked);
	}

	public void setInnerGap(int leftMargin) {
		// Assumes the label's layout params carry margins; otherwise the cast throws
		// ClassCastException. requestLayout applies the new left margin.
		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.textView.getLayoutParams();
		layoutParams.leftMargin = leftMargin;
		requestLayout();
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		this.checkBox.setOnCheckedChangeListener(listener);
	}

	public void setText(int resId) {
		this.textView.setText(resId);
	}

	public void setText(CharSequence text) {
		this.textView.setText(text);
	}
}
