/*
 * Keeps an int value clamped between minValue and maxValue and shows it in an editable box between
 * a minus and a plus button. Clicks and parsed typing both go through changeValue, which clamps
 * the value, skips it if unchanged, rewrites the text if it differs and then runs the one stored
 * listener. setValue and the bound setters reclamp without telling the listener. The updatingText
 * flag keeps the picker's own text writes from being read back as typing.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A whole-number picker: a minus button, the number, which may also be typed, and a plus button.
 * The value always stays between the minimum and the maximum, and the listener hears each change.
 */
public class MyNumberPicker extends LinearLayout {

	public interface OnValueChangedListener {
		void onValueChanged();
	}

	public interface OnValueChangeListener {
		void onValueChange();
	}

	public interface OnRangeChangedListener {
		void onRangeChanged();
	}

	private final Button decrementButton;
	private final Button incrementButton;
	private final EditText valueText;
	private int minValue = 0;
	private int maxValue = Integer.MAX_VALUE;
	private int value = 0;
	/**
	 * True only while showValue writes the text, so the watcher skips that write instead of
	 * parsing it again.
	 */
	private boolean updatingText;
	/**
	 * One slot for all three setters below: each wraps its listener in a Runnable and replaces
	 * whatever was set before, of any type, and null clears it.
	 */
	private Runnable changeListener;

	public MyNumberPicker(Context context) {
		this(context, null);
	}

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		decrementButton = new Button(context);
		decrementButton.setText("-");
		valueText = new EditText(context);
		valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
		valueText.setGravity(Gravity.CENTER);
		valueText.setSingleLine();
		valueText.setMinEms(3);
		incrementButton = new Button(context);
		incrementButton.setText("+");
		// Buttons keep to their sign's width, not the 88 dp default, so all three fit a narrow picker.
		decrementButton.setMinWidth(0);
		decrementButton.setMinimumWidth(0);
		incrementButton.setMinWidth(0);
		incrementButton.setMinimumWidth(0);
		addView(decrementButton);
		addView(valueText);
		addView(incrementButton);
		decrementButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				changeValue(value - 1);
			}
		});
		incrementButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				changeValue(value + 1);
			}
		});
		valueText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text stays as typed with the value unchanged, so the box can be cleared
				// before new digits go in.
				if (updatingText || s.length() == 0) {
					return;
				}
				// Typed digits count once they parse; the text is put back in range when it
				// is out of it.
				try {
					int typed = Integer.parseInt(s.toString());
					changeValue(typed);
					// Needed when clamping leaves the value as it was: with max 10 and value
					// already 10, typing 25 makes changeValue return early, so only this puts "10"
					// back.
					if (typed != value) {
						showValue();
					}
				} catch (NumberFormatException e) {
					// Digits too many for an int fail to parse, and the box goes back to the
					// current value.
					showValue();
				}
			}
		});
		showValue();
	}

	public int getValue() {
		return value;
	}

	/** Sets the value, held to the range, without telling the listener. */
	public void setValue(int newValue) {
		value = clamp(newValue);
		showValue();
	}

	public void setMinValue(int min) {
		minValue = min;
		// Keeps min <= max before reclamping: min 20 with max 10 gives the range 20..20 and value
		// 20.
		if (maxValue < min) {
			maxValue = min;
		}
		setValue(value);
	}

	public void setMaxValue(int max) {
		maxValue = max;
		if (minValue > max) {
			minValue = max;
		}
		setValue(value);
	}

	public void setOnValueChangedListener(final OnValueChangedListener listener) {
		changeListener = listener == null ? null : new Runnable() {
			@Override
			public void run() {
				listener.onValueChanged();
			}
		};
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		changeListener = listener == null ? null : new Runnable() {
			@Override
			public void run() {
				listener.onValueChange();
			}
		};
	}

	public void setOnValueChangedListener(final OnRangeChangedListener listener) {
		changeListener = listener == null ? null : new Runnable() {
			@Override
			public void run() {
				listener.onRangeChanged();
			}
		};
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
		valueText.setEnabled(enabled);
	}

	private void changeValue(int newValue) {
		int clamped = clamp(newValue);
		// A press of minus at the minimum ends here, with no text rewrite and no listener call.
		if (clamped == value) {
			return;
		}
		value = clamped;
		// Text that already reads the value, such as digits just typed, is left alone so the
		// cursor stays put; "007" for 7 is rewritten to "7".
		if (!String.valueOf(value).equals(valueText.getText().toString())) {
			showValue();
		}
		if (changeListener != null) {
			changeListener.run();
		}
	}

	private int clamp(int candidate) {
		return Math.max(minValue, Math.min(maxValue, candidate));
	}

	private void showValue() {
		updatingText = true;
		valueText.setText(String.valueOf(value));
		// Puts the cursor after the last digit so typing goes on at the end.
		valueText.setSelection(valueText.getText().length());
		updatingText = false;
	}
}
