/*
 * A progress dialog built on CustomDialog whose progress bar and text views exist only once
 * onCreate has inflated a layout chosen by the progress style. Settings made before that point are
 * held in fields and copied onto the bar during onCreate, and later calls write straight to the
 * bar. In horizontal style, every change sends a message to a handler, which redraws a bold
 * percentage label from the bar's current and maximum values.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * 带进度条的对话框.
 */
public class ProgressDialog2 extends CustomDialog {
	/**
	 * Created only in horizontal style; sendUpdate checks the style before using it.
	 */
	private Handler            handler;
	private int           progress;
	/**
	 * True between onStart and onStop; setProgress uses this, not whether the bar exists, to
	 * decide whether to write to the bar.
	 */
	private boolean           showing;
	private int           maxValue;
	private int           progressIncrement;
	private int           secondaryProgress;
	private int           secondaryIncrement;
	private boolean           indeterminate;
	private int           style = STYLE_SPINNER;
	private Drawable          progressDrawable;
	private Drawable          indeterminateDrawable;
	private CharSequence          message;
	private ProgressBar            progressBar;
	private NumberFormat percentFormat;
	private TextView percentView;
	private TextView messageView2;

	/**
	 * The label redraw happens later on the handler's thread, after the bar has already changed;
	 * spinner style has no label and sends nothing.
	 */
	private void sendUpdate() {
		if (style == STYLE_HORIZONTAL) {
			handler.sendEmptyMessage(0);
		}
	}

	public static ProgressDialog2 create(Context context,
			CharSequence title, CharSequence message) {
		return createWithListener(context, title, message, false, false, null);
	}

	public static ProgressDialog2 create(Context context,
			CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return createWithListener(context, title, message, indeterminate, cancelable, null);
	}

	/**
	 * title must be non-null because toString is called on it. These setters run before onCreate,
	 * so they only store values in fields.
	 */
	private static ProgressDialog2 createWithListener(Context context,
			CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog2 dialog = new ProgressDialog2(context);
		dialog.setTitleText(title.toString(),3);
	    dialog.setMessage(message);
	    dialog.setIndeterminate(indeterminate);
	    dialog.setCancelable(cancelable);
	    dialog.setOnCancelListener(null);
		return dialog;
	}

  private void setIndeterminate(boolean indeterminate) {
    if (progressBar != null) {
      progressBar.setIndeterminate(indeterminate);
    } else {
      this.indeterminate = indeterminate;
    }
  }

  private void setMessage(CharSequence message) {
    if (progressBar != null) {
      // The horizontal layout shows the message through CustomDialog's centered message area,
      // while the spinner layout has its own message view.
      if (style == STYLE_HORIZONTAL) {
        setMessage2(message.toString(), Gravity.CENTER);
      } else {
        messageView2.setText(message);
      }
    } else {
      this.message = message;
    }
  }
	
	public ProgressDialog2(Context context) {
		super(context,IconType.info);
	}

	@Override
  public void onAttachedToWindow() {
	  super.onAttachedToWindow();
  }
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
	  StringResourceResolver res = AppEnvironment.getLoaderW();
	  LayoutInflater inflater = LayoutInflater.from(getContext());
	  // style must be set with setProgressStyle before the dialog is created, because it picks
	  // both the layout and whether a handler exists.
	  if (style == STYLE_HORIZONTAL) {
	    handler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = progressBar.getProgress();
            int max = progressBar.getMax();
            // Example: progress 50 with max 200 gives 0.25, which is formatted with no fraction
            // digits as a percentage such as "25%".
            double dProgress = (double) progress / (double) max;
            String percent = percentFormat.format(dProgress);
            SpannableString tmp = new SpannableString(percent);
            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentView.setText(tmp);
          }
        };
        View result = inflater.inflate(res.getStringId("public_alert_dialog_progress"), null);
        progressBar = (ProgressBar)result.findViewById(res.getDrawableId("progress"));
        percentView = (TextView)result.findViewById(res.getDrawableId("progress_percent"));
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
        setContent(result);
	  } else {
      View result = inflater.inflate(res.getStringId("public_progress_dialog"), null);
      progressBar = (ProgressBar)result.findViewById(res.getDrawableId("progress"));
      messageView2 = (TextView)result.findViewById(res.getDrawableId("message"));
      setContent(result);
	  }
	  
    // Replays values stored before the bar existed; stored numbers of zero or less are skipped,
    // leaving the layout's defaults.
    if (maxValue > 0) {
      setMax(maxValue);
    }
    if (progress > 0) {
      progressBar.setProgress(progress);
    }
    if (secondaryProgress > 0) {
      int value = secondaryProgress;
      if (progressBar != null) {
        progressBar.setSecondaryProgress(value);
        sendUpdate();
      } else {
        secondaryProgress = value;
      }
    }
    // Increments are applied once, on top of the restored progress.
    if (progressIncrement > 0) {
      int diff = progressIncrement;
      if (progressBar != null) {
        progressBar.incrementProgressBy(diff);
        sendUpdate();
      } else {
        progressIncrement = diff + progressIncrement;
      }
    }
    if (secondaryIncrement > 0) {
      int diff = secondaryIncrement;
      if (progressBar != null) {
        progressBar.incrementSecondaryProgressBy(diff);
        sendUpdate();
      } else {
        secondaryIncrement = diff + secondaryIncrement;
      }
    }
    if (progressDrawable != null) {
      Drawable drawable = progressDrawable;
      if (progressBar != null) {
        progressBar.setProgressDrawable(drawable);
      } else {
        progressDrawable = drawable;
      }
    }
    if (indeterminateDrawable != null) {
      Drawable drawable = indeterminateDrawable;
      if (progressBar != null) {
        progressBar.setIndeterminateDrawable(drawable);
      } else {
        indeterminateDrawable = drawable;
      }
    }
    if (message != null) {
      setMessage(message);
    }
    setIndeterminate(indeterminate);
    
    sendUpdate();
    
    // The parent's onCreate runs last, after setContent has supplied the inflated layout.
    super.onCreate(savedInstanceState);
  }
	
	// 进度样式
	public static final int STYLE_SPINNER = 0;

	public static final int STYLE_HORIZONTAL = 1;

	public final void setProgressStyle(int style) {
		this.style = style;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home, Menu and Search are reported as handled so they do nothing here, and every other
		// key goes to the parent.
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
		showing = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		showing = false;
	}

	/**
	 * Before onCreate the max is only stored; onCreate applies it there if it is positive.
	 */
	public final void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			sendUpdate();
		} else {
			maxValue = max;
		}
	}

	/**
	 * Before onStart the value is only stored, and onCreate applies it if it is positive.
	 */
	public final void setProgress(int value) {
		if (showing) {
			progressBar.setProgress(value);
			sendUpdate();
		} else {
			progress = value;
		}
	}


}
