/*
 * Draws a progress overlay in one of two styles. Style 0 inflates a centred box with a bar image,
 * a spinner, a percentage and an info line. Style 1 inflates a thin strip along the top with a bar
 * image and a sliding highlight. Callers report progress through setProgress, directly or via
 * onUpdate, and each such call posts one shared Runnable to a main-looper Handler, so the views
 * only change on the UI thread. That Runnable shows the view on the first update, sizes the bar to
 * progress/max of the container width, and hides everything once progress reaches max or the
 * finished flag is set.
 */
package jp.velberia.officekdrive.common.beans;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.velberia.officekdrive.R;

public class CustomProgressBar extends FrameLayout implements
		ProgressUpdate.ProgressListener {
	/**
	 * Used as a divisor for the bar width and for the percentage, so it must stay non-zero.
	 */
	int max = 100;
	int progress = 0;
	int barHeight;
	/**
	 * 0 selects the centred default layout and 1 the simple strip; the Context-only constructor
	 * leaves it at 0.
	 */
	int style;
	private int barWidth;
	/**
	 * Holds the update's finished flag; while it is true, the next run of the update Runnable
	 * dismisses the bar.
	 */
	boolean indeterminate;
	ImageView progressImage = null;
	ImageView highlightImage = null;
	ProgressBar progressBar;
	TextView percentText;
	private TextView infoText;
	private Handler mHandler;
	boolean percentEnabled = true;
	private boolean highlightVisible = false;
	private ViewGroup progressContainer;

	/**
	 * Field initializers run after the FrameLayout super constructor, so getContext() is already
	 * set here.
	 */
	private LayoutInflater inflater = LayoutInflater.from(getContext());

	/**
	 * Every setProgress call posts this same instance again, so it may run several times in a row,
	 * each time reading the latest progress.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			if (progress >= max || indeterminate) {
				dismiss();
			} else {
				if (getVisibility() != View.VISIBLE) {
					// show() resets progress to 0 and posts this Runnable again, so the requested
					// value is saved and restored; the re-posted run then draws it.
					int requested = progress;
					show();
					progress = requested;
				}
				if (progressImage.getVisibility() != View.VISIBLE) {
					progressImage.setVisibility(View.VISIBLE);
				}
				// The strip bar sits 2 px down and ends 20 px short of the filled width: a 300 px
				// container at progress 50 of 100 gives a bar from 0 to 130.
				if (1 == style) {
					progressImage.layout(0, 2, getProgressWidth() - 20,
							barHeight + 2);
				} else if (style == 0) {
					progressImage.layout(0, 0, getProgressWidth(), barHeight);
				}
				if (style == 1 && highlightImage != null) {
					if (highlightImage.getVisibility() != View.VISIBLE) {
						highlightImage.setVisibility(View.VISIBLE);
					}
					// Places the highlight so its right edge meets the end of the filled part.
					highlightImage.layout(
							getProgressWidth() - highlightImage.getWidth(), 0,
							getProgressWidth(), 8);
				}
				if (style == 0) {
					// no progress yet: show the spinner instead of a percentage
					if (progress == 0) {
						percentText.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.VISIBLE);
					} else {
						if (percentEnabled) {
							percentText.setVisibility(View.VISIBLE);
							if (percentText != null) {
								// Float division keeps the fraction: progress 37 of max 200 gives
								// 18.5, shown as "18%" after truncation.
								float percent = (float) progress / max * 100.0F;
								percentText.setText(String.valueOf((int) percent)
										.concat("%"));
							}
						}
						progressBar.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	};

	public CustomProgressBar(Context context) {
		super(context);
		initDefaultLayout();
	}
	
	public CustomProgressBar(Context context, int style) {
		super(context);
		this.style = style;
		if (style == 0) {
			initDefaultLayout();
		} else if(1 == style) {
			initSimpleLayout();
		}
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomProgressBar);
		// Reads index 0 of the styleable array, defaulting to 0; any value other than 0 or 1
		// inflates no layout, so the container and handler are never created.
		style = a.getInt(0, 0);
		a.recycle();
		if (style == 0) {
			initDefaultLayout();
		} else if(1 == style) {
			initSimpleLayout();
		}
	}

	private void initSimpleLayout() {
		progressContainer = (ViewGroup) inflater.inflate(
				R.layout.custom_simple_progressbar, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 8);
		lp.gravity = Gravity.TOP;
		addView(progressContainer, lp);
		initProgressViews();
	}

	private void initDefaultLayout() {
		ViewGroup viewgroup = (ViewGroup) inflater.inflate(
				R.layout.custom_progressbar, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(viewgroup, lp);

		progressContainer = (ViewGroup) viewgroup
				.findViewById(R.id.progress_relativeLayout);
		percentText = (TextView) viewgroup.findViewById(R.id.progress_percent);
		infoText = (TextView) viewgroup.findViewById(R.id.progress_info);
		percentText.setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) viewgroup
				.findViewById(R.id.progress_progressbar);
		initProgressViews();
	}

	final int getProgressWidth() {
		// Multiplying before dividing keeps small ratios from vanishing: a 300 px container at
		// progress 1 of max 3 gives 100, whereas dividing first would give 0.
		int width = progressContainer.getWidth() * progress / max;
		return width;
	}

	private void initProgressViews() {
		// Bound to the main looper, so the update Runnable touches views on the UI thread whatever
		// thread calls setProgress.
		this.mHandler = new Handler(getContext().getMainLooper());
		setInterruptTouchEvent(true);
		// Stays hidden until the first update below max makes it visible.
		setVisibility(View.INVISIBLE);

		if (progressImage == null) {
			progressImage = new ImageView(getContext());
			progressImage.setAdjustViewBounds(true);
			progressImage.setScaleType(ImageView.ScaleType.FIT_XY);
			if(style == 0) {
				progressImage.setImageResource(R.drawable.progressbar);
				barWidth = LayoutParams.WRAP_CONTENT;
				barHeight = 19;
			}else if(style == 1){
				progressImage.setImageResource(R.drawable.simple_progressbar_progress);
				barWidth = 25;
				barHeight = 4;
			}
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					barWidth, barHeight);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			progressContainer.addView(progressImage, layoutParams);
		}
		// Only the strip style gets the 45 by 8 highlight image.
		if(1 == style && highlightImage == null) {
			highlightImage = new ImageView(getContext());
			highlightImage.setAdjustViewBounds(true);
			highlightImage.setScaleType(ImageView.ScaleType.FIT_XY);
			highlightImage.setImageResource(R.drawable.simple_progressbar_highlight);
			FrameLayout.LayoutParams highlightParams = new FrameLayout.LayoutParams(
					45, 8);
			highlightParams.gravity = Gravity.CENTER_VERTICAL;
			progressContainer.addView(highlightImage, highlightParams);
		}
	}

	@Override
	public final void onUpdate(ProgressUpdate progress) {
		if (progress instanceof ProgressData) {
			ProgressData progressData = (ProgressData) progress;
			indeterminate = progressData.isFinished();
			// A positive max from the data is adopted only while max still equals 100, so once a
			// different max is set, later values from the data are ignored.
			if (progressData.getMax() > 0 && 100 == this.max) {
				setMax(progressData.getMax());
			}
			setProgress(progressData.getProgress());
		} else if (progress instanceof ProgressData.ProgressSnapshot) {
			ProgressData.ProgressSnapshot progressSnapshot = (ProgressData.ProgressSnapshot) progress;
			indeterminate = progressSnapshot.isFinished();
			setProgress(progressSnapshot.getPosition());
		}
	}

	public final void dismiss() {
		setVisibility(View.GONE);
		// Removing queued runs keeps an update that was already posted from making the view
		// visible again.
		mHandler.removeCallbacks(updateRunnable);
	}

	public void setHighlightVisible(boolean visible){
		highlightVisible = visible;
	}
	
	public void setInterruptTouchEvent(final boolean interrupt) {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch delivered to this view; initProgressViews
				// turns this on.
				return interrupt;
			}
		});
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgerssInfoText(int resid) {
		infoText.setText(resid);
	}

	public void setProgerssInfoText(String str) {
		infoText.setText(str);
	}

	public void setProgress(int process) {
		progress = process;
		mHandler.post(updateRunnable);
	}

	public void setProgressPercentEnable(boolean progresspercentenable) {
		percentEnabled = progresspercentenable;
	}

	public final void show() {
		setVisibility(View.VISIBLE);
		// Restarting at 0 makes style 0 show the spinner instead of a percentage until a non-zero
		// update arrives.
		progress = 0;
		setProgress(progress);
	}
}
