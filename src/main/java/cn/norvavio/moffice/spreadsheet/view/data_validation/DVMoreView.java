/*
 * The view lays out, top to bottom, a step label with a decimal number field, a red error line,
 * and a radio group holding the slider and stepper options. Its widgets are public, so the owner
 * reads the step, writes the error and sets the checked option. The view itself only reports taps
 * on the options through setOnRadioClickListener.
 */
package cn.norvavio.moffice.spreadsheet.view.data_validation;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

/**
 * The more-settings view of a validated cell's control: the step a stepper moves by, an error
 * line under it, and the choice between slider and stepper.
 */
public class DVMoreView extends LinearLayout {
	/** Told which control the user picked. */
	public interface OnRadioClickListener {
		void onSliderModeSelected();

		void onStepperModeSelected();
	}

	public final EditText stepInput;
	public final TextView errorText;
	public final RadioButton sliderOption;
	public final RadioButton stepperOption;

	public DVMoreView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Converts 16 dp to pixels; density 2.0 gives 32 px on each side.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		TextView label = new TextView(context);
		label.setText(R.string.et_datavalidation_step);
		addView(label);
		stepInput = new EditText(context);
		stepInput.setSingleLine(true);
		// Has the decimal flag but no signed flag, so the field accepts no minus sign.
		stepInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addView(stepInput);
		errorText = new TextView(context);
		errorText.setTextColor(0xFFD32F2F);
		addView(errorText);
		RadioGroup options = new RadioGroup(context);
		sliderOption = new RadioButton(context);
		// Fixed ids give the radio group stable ids for tracking which option is checked.
		sliderOption.setId(R.id.et_datavalidation_slider);
		sliderOption.setText(R.string.et_datavalidation_slider);
		stepperOption = new RadioButton(context);
		stepperOption.setId(R.id.et_datavalidation_stepper);
		stepperOption.setText(R.string.et_datavalidation_stepper);
		options.addView(sliderOption);
		options.addView(stepperOption);
		addView(options);
	}

	public void setOnRadioClickListener(final OnRadioClickListener listener) {
		// These are click listeners, not the group's checked-change listener, so a setChecked call
		// from code reports nothing. A tap reports even when it lands on the option already
		// checked.
		sliderOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onSliderModeSelected();
			}
		});
		stepperOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onStepperModeSelected();
			}
		});
	}
}
