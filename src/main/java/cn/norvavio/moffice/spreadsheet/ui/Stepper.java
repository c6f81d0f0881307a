package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import cn.norvavio.moffice_eng.R;

/**
 * The stepper of a validated cell: buttons that move its number one step down or up, and a button
 * for more settings (the step and the kind of control). The steps go to the listener.
 */
public class Stepper extends LinearLayout {
	/** Told of each press of the down and up buttons. */
	public interface StepperListener {
		void stepUp();

		void stepDown();
	}

	public final Button downButton;
	public final Button upButton;
	public final Button moreButton;
	private StepperListener listener;

	public Stepper(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFFEEEEEE);
		downButton = addButton(context, "-");
		upButton = addButton(context, "+");
		moreButton = addButton(context, "...");
		moreButton.setId(R.id.data_validation_step_button);
		downButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.stepDown();
				}
			}
		});
		upButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.stepUp();
				}
			}
		});
	}

	private Button addButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		addView(button);
		return button;
	}

	public void setStepperListener(StepperListener listener) {
		this.listener = listener;
	}

	/** Lets go of the listener and the more button's handler, for an owner that is released. */
	public void dispose() {
		listener = null;
		moreButton.setOnClickListener(null);
	}
}
