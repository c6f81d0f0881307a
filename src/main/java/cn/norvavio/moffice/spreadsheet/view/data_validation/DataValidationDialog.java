package cn.norvavio.moffice.spreadsheet.view.data_validation;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import unnamed.DataValidationController;

/**
 * The data validation dialog: the kind of value the selection takes (any, whole number, decimal,
 * list), the bounds of a number or the items of a list. OK hands them to the controller, which
 * sets them on the selection; settings it refuses leave the dialog open with an error line.
 */
public class DataValidationDialog extends Dialog {
	/** The kinds in the order the dialog offers them; each one's index is its validation type. */
	private static final int[] KINDS = { R.string.et_datavalidation_any, R.string.et_datavalidation_whole,
			R.string.et_datavalidation_decimal, R.string.et_datavalidation_list };

	public final RadioButton[] kindOptions = new RadioButton[KINDS.length];
	public final EditText minInput;
	public final EditText maxInput;
	public final EditText itemsInput;
	public final TextView errorText;
	public final Button okButton;
	private DataValidationController controller;

	public DataValidationDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(context);
		title.setText(R.string.et_datavalidation_title);
		content.addView(title);
		RadioGroup kinds = new RadioGroup(context);
		for (int i = 0; i < KINDS.length; i++) {
			kindOptions[i] = new RadioButton(context);
			kindOptions[i].setId(View.generateViewId());
			kindOptions[i].setText(KINDS[i]);
			kinds.addView(kindOptions[i]);
		}
		content.addView(kinds);
		minInput = addInput(context, content, R.string.et_datavalidation_min, true);
		maxInput = addInput(context, content, R.string.et_datavalidation_max, true);
		itemsInput = addInput(context, content, R.string.et_datavalidation_items, false);
		errorText = new TextView(context);
		errorText.setTextColor(0xFFD32F2F);
		content.addView(errorText);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(R.string.et_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		okButton = new Button(context);
		okButton.setText(R.string.et_dialog_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirm();
			}
		});
		buttons.addView(cancel);
		buttons.addView(okButton);
		content.addView(buttons);
		setContentView(content);
	}

	private static EditText addInput(Context context, LinearLayout content, int label, boolean number) {
		TextView name = new TextView(context);
		name.setText(label);
		content.addView(name);
		EditText input = new EditText(context);
		input.setSingleLine(true);
		if (number) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		content.addView(input);
		return input;
	}

	/** Binds the controller and shows the settings it holds for the active cell. */
	public void setController(DataValidationController controller) {
		this.controller = controller;
		controller.fill(this);
	}

	/** The kind chosen, as a validation type: 0 any value, 1 whole number, 2 decimal, 3 list. */
	public int getKind() {
		for (int i = 0; i < kindOptions.length; i++) {
			if (kindOptions[i].isChecked()) return i;
		}
		return 0;
	}

	private void confirm() {
		if (controller.apply(getKind(), minInput.getText().toString(), maxInput.getText().toString(),
				itemsInput.getText().toString())) {
			dismiss();
		} else {
			errorText.setText(R.string.et_datavalidation_invalid);
		}
	}
}
