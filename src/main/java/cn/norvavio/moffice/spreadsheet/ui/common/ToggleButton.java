package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Two buttons side by side of which one is checked, such as AND and OR. A tap on the unchecked
 * one checks it and tells the listener; toggleLeft and toggleRight check a side from code and tell
 * the listener too.
 */
public class ToggleButton extends LinearLayout {

	public interface OnToggleListener {
		void onLeftToggled();

		void onRightToggled();
	}

	private static final int CHECKED_COLOR = Color.rgb(0x3d, 0x7f, 0xc8);
	private static final int UNCHECKED_COLOR = Color.rgb(0xe4, 0xe4, 0xe4);

	private final Button leftButton;
	private final Button rightButton;
	private boolean leftChecked = true;
	private OnToggleListener listener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		leftButton = new Button(context);
		rightButton = new Button(context);
		addView(leftButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!leftChecked) {
					toggleLeft();
				}
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftChecked) {
					toggleRight();
				}
			}
		});
		showState();
	}

	public boolean isLeftChecked() {
		return leftChecked;
	}

	public void toggleLeft() {
		leftChecked = true;
		showState();
		if (listener != null) {
			listener.onLeftToggled();
		}
	}

	public void toggleRight() {
		leftChecked = false;
		showState();
		if (listener != null) {
			listener.onRightToggled();
		}
	}

	/** Checks a side without telling the listener, as when a dialog shows a saved state. */
	public void checkLeft() {
		leftChecked = true;
		showState();
	}

	public void checkRight() {
		leftChecked = false;
		showState();
	}

	public void setLeftText(CharSequence text) {
		leftButton.setText(text);
	}

	public void setRightText(CharSequence text) {
		rightButton.setText(text);
	}

	public void setOnToggleListener(OnToggleListener l) {
		listener = l;
	}

	private void showState() {
		leftButton.setBackgroundColor(leftChecked ? CHECKED_COLOR : UNCHECKED_COLOR);
		leftButton.setTextColor(leftChecked ? Color.WHITE : Color.BLACK);
		rightButton.setBackgroundColor(leftChecked ? UNCHECKED_COLOR : CHECKED_COLOR);
		rightButton.setTextColor(leftChecked ? Color.BLACK : Color.WHITE);
	}
}
