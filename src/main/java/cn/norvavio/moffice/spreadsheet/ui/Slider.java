package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import cn.norvavio.moffice_eng.R;

/**
 * The slider of a validated cell: a seek bar over the validation's bounds, and a button for more
 * settings (the step and the kind of control). Each move of the bar is handed to the listener.
 */
public class Slider extends LinearLayout {
	/** Told of each change of the bar's progress. */
	public interface SliderListener {
		void onSliderProgress(SeekBar seekBar);
	}

	public final SeekBar seekBar;
	public final Button moreButton;
	private SliderListener listener;

	public Slider(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFFEEEEEE);
		seekBar = new SeekBar(context);
		addView(seekBar, new LayoutParams((int) (200 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
		moreButton = new Button(context);
		moreButton.setId(R.id.data_validation_step_button);
		moreButton.setText("...");
		addView(moreButton);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.onSliderProgress(bar);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
	}

	public void setSliderListener(SliderListener listener) {
		this.listener = listener;
	}

	/** Lets go of the listener and the more button's handler, for an owner that is released. */
	public void dispose() {
		listener = null;
		moreButton.setOnClickListener(null);
	}
}
