/*
 * Overlay that shows the progress reported by a ProgressModel as a stretched bar image with a
 * percentage, or as a spinner at zero. setProgress and show store the value and post
 * updateRunnable, a ProgressUpdater, to a Handler on the main looper. refreshProgress applies the
 * current progress, max and hide flag to the views. The view starts invisible, and while shown its
 * touch listener consumes every touch that reaches it.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.velberia.officekdrive.R;

public class CustomProgressBar extends FrameLayout implements ProgressObservable.ProgressObserver {
    private LayoutInflater inflater;
    private Context mContext;
    RelativeLayout progressLayout;
    RelativeLayout.LayoutParams barLayoutParams;
    TextView percentText;
    private TextView infoText;
    ProgressBar progressBar;
    private ProgressObservable changeObservable;
    /**
     * The default 100 is what onProgressChanged treats as a max that has not yet been set.
     */
    int max = 100;
    int progress = 0;
    ImageView barImage = null;
    private Handler mHandler;
    boolean percentEnabled = true;
    /**
     * When true, refreshProgress hides the overlay with GONE instead of drawing.
     */
    boolean hideOnComplete;

    private Runnable updateRunnable = new ProgressUpdater(this);

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomProgressBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(mContext);
        mHandler = new Handler(getContext().getMainLooper());

        View progress = inflater.inflate(
                R.layout.custom_progressbar, null);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(progress, params);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        progressLayout = (RelativeLayout) progress
                .findViewById(R.id.progress_relativeLayout);

        percentText = (TextView) progress
                .findViewById(R.id.progress_percent);
        infoText = (TextView) progress
                .findViewById(R.id.progress_info);
        percentText.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar) progress.findViewById(R.id.progress_progressbar);


        // The bar image is 19 pixels high and pinned to the left edge; only its width follows
        // progress.
        barLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 19);
        barLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        setVisibility(View.INVISIBLE);
    }

    // Redraws the bar image and the percentage for the current progress
    static void refreshProgress(CustomProgressBar bar, int what) {
        if (bar.hideOnComplete) {
            bar.setVisibility(View.GONE);
        } else {
            // If the overlay is hidden, show() resets progress to 0 and posts another update. The
            // requested value is saved and put back so the width below uses it.
            if (bar.getVisibility() != View.VISIBLE) {
                int requested = bar.progress;
                bar.show();
                bar.progress = requested;
            }
            // One ImageView is reused. It is taken out of the layout here and added back with its
            // new width below, so it never appears twice.
            if (bar.barImage != null) {
                bar.progressLayout.removeView(bar.barImage);
            } else {
                bar.barImage = new ImageView(bar.getContext());
                bar.barImage.setAdjustViewBounds(true);
                bar.barImage.setScaleType(ImageView.ScaleType.FIT_XY);
                bar.barImage.setImageResource(R.drawable.progressbar);
            }
            // Uses integer math with the multiply done first: a layout 300 wide with progress 25
            // of max 100 gives 75 pixels. max must not be zero. The width is read now, so it is 0
            // before the layout has been laid out.
            bar.barLayoutParams.width = bar.progressLayout.getWidth() * bar.progress / bar.max;
            bar.progressLayout.addView(bar.barImage, bar.barLayoutParams);
            // Zero progress shows the spinner and no percentage. Any other value hides the
            // spinner.
            if (bar.progress == 0) {
                bar.percentText.setVisibility(View.INVISIBLE);
                bar.progressBar.setVisibility(View.VISIBLE);
            } else {
                if (bar.percentEnabled) {
                    bar.percentText.setVisibility(View.VISIBLE);
                    if (bar.percentText != null) {
                        // Truncated to a whole percent, so progress 1 of max 3 shows 33%.
                        float percent = (float) bar.progress / bar.max * 100.0F;
                        bar.percentText.setText(String.valueOf((int) percent).concat("%"));
                    }
                }
                bar.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onProgressChanged(ProgressObservable observable) {
        if (observable instanceof ProgressModel) {
            ProgressModel model = (ProgressModel) observable;
            hideOnComplete = model.isHideOnComplete();
            // A model's max is taken only while max still holds the default 100. Once a different
            // positive value, such as 250, is set, later model maxima are ignored.
            if (model.getMax() > 0 && 100 == max) {
                setMax(model.getMax());
            }
            setProgress(model.getProgress());
        }
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // Showing always restarts from 0 and posts an update.
        progress = 0;
        setProgress(progress);
    }

    public final void onDestroy() {
        // Only the stored context reference is cleared; mHandler and the child views are left as
        // they are.
        if (mContext != null) {
            mContext = null;
        }
    }

    public void setChangedObservable(ProgressObservable observable) {
        changeObservable = observable;
        changeObservable.addObserver(this);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgerssInfoText(int res) {
        infoText.setText(res);
    }

    public void setProgerssInfoText(String text) {
        infoText.setText(text);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Posting to the main-looper handler lets callers on any thread set progress, because the
        // runnable runs later on the UI thread.
        mHandler.post(updateRunnable);
    }

    public void setProgressPercentEnable(boolean enable) {
        percentEnabled = enable;
    }
}
