/*
 * Displays a horizontal progress bar whose filled width is set by hand from progress and max, in
 * one of two looks: NORMAL_TYPE inflates a layout with percent and info texts, and SIMPLE_TYPE
 * builds a thin top strip with an optional highlight. Views are built lazily by init() on the
 * first show() or info-text call, so a subclass can change style in its constructor first. Each
 * progress change, from setProgress, onProgress or onChanged, posts updateRunnable on the
 * main-looper handler. That update shows, lays out and labels the bar, or dismisses it once
 * progress reaches max or the mode is indeterminate.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import unnamed.AppEnvironment;
import unnamed.ChangeSource;
import unnamed.ProgressHolder;
import unnamed.Selectable;
import unnamed.StringResourceResolver;
import unnamed.WindowUtils;

/**
 * 自定义的进度条（可以屏蔽事件）
 */
public class CustomProgressBar extends FrameLayout
        implements ChangeSource.ChangeListener,
        ProgressHolder.ProgressListener {
    /* Normal type. */
    /**
     * 正常显示类型.
     */
    protected final static int NORMAL_TYPE = 0;
    /* Simple type. */
    /**
     * 简单类型
     */
    protected final static int SIMPLE_TYPE = 1;
    /**
     * Assigned only by the NORMAL_TYPE layout in init(); stays null in SIMPLE_TYPE, as does
     * infoText.
     */
    protected TextView percentText;
    protected TextView infoText;
    /* progress bar area . */
    protected ImageView progressBar = null;
    /* progress bar highlight. */
    protected ImageView highlightBar = null;
    /**
     * 进度条类型 NORMAL_TYPE--正常显示类型 SIMPLE_TYPE--简单类型
     */
    protected int style;
    /**
     * Max limit of the progress .
     */
    private int max = 100;
    /* Current progress . */
    private int progress = 0;
    /**
     * Whether show percentage value for progress.
     */
    private boolean percentEnabled = true;
    private boolean highlightVisible = false;
    /**
     * When true, the next update dismisses the bar instead of drawing it; set from the change
     * source in onChanged.
     */
    private boolean indeterminate; // whether show the progress
    // indeterminate.
    private boolean initialized;
    /**
     * Bound to the main looper in the constructor, so layout and text updates run on the UI thread
     * whichever thread called setProgress.
     */
    private Handler mHandler;
    private LayoutInflater inflater;
    /**
     * Sizes passed to the bar's initial layout params; the drawn width is later set directly by
     * layoutProgressBar.
     */
    private int barWidth;
    private int barHeight;

    /**
     * Update runnable.
     */
    private Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {

            // progress is shown while progress < max and not in indeterminate mode.
            boolean onlyShow = progress < max && !indeterminate;
            if (onlyShow) {
                if (getVisibility() != View.VISIBLE) {
                    // show() resets progress to 0 and posts another update, so the requested value
                    // is saved here and restored; the reposted run then sees the real value.
                    int requested = progress;
                    show();
                    progress = requested;
                }

                // layout the progress bar.
                layoutProgressBar();

                // layout the progress highlight.
                if (style == SIMPLE_TYPE) {
                    layoutHighlight();
                }

                /** only set once for percent */
                if (style == NORMAL_TYPE) {
                    // Zero progress hides the label rather than showing 0%; when percentEnabled is
                    // false the label keeps whatever visibility it had.
                    if (progress == 0) {
                        percentText.setVisibility(View.INVISIBLE);
                    } else if (percentEnabled) {
                        percentText.setVisibility(View.VISIBLE);
                        float value;
                        if (null != percentText) {
                            // Truncated to a whole percent: progress 37 of max 120 gives 30.83,
                            // shown as 30%.
                            value = ((float) progress / max) * 100;

                            percentText.setText(String.valueOf((int) value)
                                    + "%");
                        }
                    }

                }
            } else {
                // Reached when progress >= max or the mode is indeterminate, so setting progress
                // to max hides the bar.
                dismiss();
            }
        }
    };
    /**
     * Parent of the bar views and the reference width for computeBarWidth; inflated in
     * NORMAL_TYPE, created in code in SIMPLE_TYPE.
     */
    private ViewGroup progressContainer;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mHandler = new Handler(getContext().getMainLooper());
        inflater = LayoutInflater.from(getContext());

        /** style which has default */
        style = NORMAL_TYPE;

        // Consumes every touch by default, and the view stays hidden until the first update or
        // show().
        this.setInterruptTouchEvent(true);
        this.setVisibility(View.INVISIBLE);
    }

    private int computeBarWidth() {
        // Scales the container width, multiplying before the integer division to keep precision:
        // progress 30, max 100, width 400 gives 120. Needs a nonzero max and init() to have set
        // progressContainer.
        return progress * progressContainer.getWidth() / max;
    }

    /**
     * layout ProgressBar.
     */
    private void layoutProgressBar() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (SIMPLE_TYPE == style) {
            if (WindowUtils.isPhone(getContext())) {
                // The simple bar ends 20 px short of the computed width; off phones it is also
                // shifted 2 px down.
                progressBar.layout(0, 0, computeBarWidth() - 20, barHeight);

            } else {

                progressBar
                        .layout(0, 2, computeBarWidth() - 20, barHeight + 2);
            }
        } else if (style == NORMAL_TYPE) {
            progressBar.layout(0, 0, computeBarWidth(), barHeight);
        }

    }

    /**
     * layout the highlighted progressBar.
     */
    private void layoutHighlight() {
        if (SIMPLE_TYPE == style) {
            if (WindowUtils.isTablet(getContext())) {
                // Skips layout until the highlight exists and has been measured, because its width
                // sets the left edge.
                if (highlightBar == null
                        || highlightBar.getMeasuredWidth() == 0) {
                    return;
                }
                if (highlightBar.getVisibility() != View.VISIBLE) {
                    highlightBar.setVisibility(View.VISIBLE);
                }
                // Right-aligns the 8 px high highlight to the bar's end: with a 45 px highlight
                // and a bar end of 300, it spans 255 to 300.
                highlightBar.layout(computeBarWidth()
                                - highlightBar.getMeasuredWidth(), 0,
                        computeBarWidth(), 8);
            }
        }
    }

    /**
     * init.
     */
    private void init() {
        // The guard keeps repeated calls from show() and setProgerssInfoText() from adding the
        // views a second time.
        if (initialized) {
            return;
        }

        if (style == NORMAL_TYPE) {
            StringResourceResolver resolver = AppEnvironment
                    .getLoaderW();
            if (WindowUtils.isPhone(getContext())) {
                // Phones and larger screens use different layouts; both must supply the container
                // and text ids looked up below.
                inflater.inflate(resolver.getStringId("phone_public_custom_progressbar"),
                        this, true);
            } else {
                inflater.inflate(resolver.getStringId("public_custom_progressbar"),
                        this, true);
            }
            progressContainer = (ViewGroup) findViewById(resolver.getDrawableId("progress_relativeLayout"));

            percentText = (TextView) findViewById(resolver.getDrawableId("progress_percent"));
            infoText = (TextView) findViewById(resolver.getDrawableId("progress_info"));
            // Hidden until the first nonzero progress update.
            percentText.setVisibility(View.INVISIBLE);
            createBarViews();
        } else if (SIMPLE_TYPE == style) {
            progressContainer = new FrameLayout(getContext());
            // The strip is 5 px high on phones and 8 px otherwise, anchored to the top edge.
            int height = WindowUtils.isPhone(getContext()) ? 5 : 8;
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, height);
            containerParams.gravity = Gravity.TOP;
            addView(progressContainer, containerParams);
            createBarViews();
        }

        initialized = true;

    }

    private void createBarViews() {
        FrameLayout.LayoutParams lp;
        // The bar is built once; later calls only make sure the highlight exists.
        if (null == progressBar) {
            progressBar = new ImageView(getContext());
            progressBar.setAdjustViewBounds(true);
            progressBar.setScaleType(ScaleType.FIT_XY);

            // set background
            StringResourceResolver resolver = AppEnvironment
                    .getLoaderW();
            if (style == NORMAL_TYPE) {
                if (WindowUtils.isPhone(getContext())) {
                    progressBar
                            .setBackgroundResource(resolver.getStyleId("phone_public_progressbar_progress"));
                } else {
                    progressBar
                            .setBackgroundResource(resolver.getStyleId("public_save_progressbar"));
                }
                barWidth = 0;
                // 15 dp in pixels, e.g. 30 px at density 2.
                barHeight = Math.round(15 * getResources()
                        .getDisplayMetrics().density);
            } else if (style == SIMPLE_TYPE) {
                if (WindowUtils.isPhone(getContext())) {
                    progressBar
                            .setBackgroundResource(resolver.getStyleId("phone_public_simple_progressbar_progress"));
                    barHeight = 5;
                } else {
                    progressBar
                            .setBackgroundResource(resolver.getStyleId("public_simple_progressbar_progress"));
                    barHeight = 4;
                }
                barWidth = 25;
            }
            lp = new FrameLayout.LayoutParams(barWidth, barHeight);
            lp.gravity = Gravity.CENTER_VERTICAL;
            progressContainer.addView(progressBar, lp);
        }

        // The highlight exists only for the simple style on non-phone screens and starts invisible
        // until layoutHighlight shows it.
        if (SIMPLE_TYPE == style && !WindowUtils.isPhone(getContext())) {
            if (null == highlightBar) {
                StringResourceResolver resolver = AppEnvironment
                        .getLoaderW();
                highlightBar = new ImageView(getContext());
                highlightBar.setAdjustViewBounds(true);
                highlightBar.setScaleType(ScaleType.FIT_XY);
                highlightBar
                        .setImageResource(resolver.getStyleId("public_simple_progressbar_highlight"));
                lp = new FrameLayout.LayoutParams(45, 8);
                lp.gravity = Gravity.CENTER_VERTICAL;
                progressContainer.addView(highlightBar, lp);
                highlightBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @param source 进度源
     * @see ChangeSource.ChangeListener#onChanged(ChangeSource)
     */
    @Override
    public final void onChanged(ChangeSource source) { // 接受数据更新
        // Selectable sources report progress as their selection count, and selection hosts report
        // their index. Both set indeterminate from isSelected(), which dismisses the bar on the
        // next update.
        if (source instanceof Selectable) {
            Selectable srcSelectable = (Selectable) source;

            indeterminate = srcSelectable.isSelected();
            if (100 == max) {
                setMax(100);
            }
            setProgress(srcSelectable.getSelectionCount());

        } else if (source instanceof Selectable.SelectionHost) {
            Selectable.SelectionHost selection = (Selectable.SelectionHost) source;

            indeterminate = selection.isSelected();
            setProgress(selection.getIndex());
        }
    }

    /**
     * Dismiss progress.just after zero second.
     */
    public void dismiss() {
        // GONE frees the layout space; removing the pending update stops a queued run from making
        // the bar visible again.
        this.setVisibility(GONE);
        mHandler.removeCallbacks(updateRunnable);
    }

    /**
     * @param progress 进度
     * @see ProgressHolder.ProgressListener#onProgress(int)
     */
    @Override
    public final void onProgress(int progress) {
        this.setProgress(progress);
    }

    /**
     * @return 返回当前进度
     */
    public final int getProgress() {
        return progress;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout first places the children from their layout params, then the bar and
        // highlight get their progress-derived bounds; this is skipped while the bar is not
        // visible.
        super.onLayout(changed, l, t, r, b);
        if (getVisibility() == View.VISIBLE) {// display
            // progressBar.
            layoutProgressBar();
            // display highlighted progressBar
            if (style == SIMPLE_TYPE) {
                layoutHighlight();
            }
        }
    }

    /**
     * Set highlight visible.
     */
    public void setHighlightVisible(boolean visible) {
        this.highlightVisible = visible;
    }

    /**
     * @param interrupt 是否可以穿透
     */
    public void setInterruptTouchEvent(final boolean interrupt) {
        // Each call replaces the touch listener; returning true consumes the event so views
        // underneath get nothing, and false passes it through.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return interrupt;
            }
        });
    }

    /**
     * @param maxValue 设置progress的max值
     */
    public void setMax(int maxValue) {
        this.max = maxValue;
    }

    /**
     * @param infomation 进度条的信息文本
     */
    public void setProgerssInfoText(int infomation) {
        // infoText exists only after init() has inflated the NORMAL_TYPE layout.
        init();

        this.infoText.setText(infomation);
    }

    /**
     * @param infomation 提示文本
     */
    public void setProgerssInfoText(String infomation) {
        init();

        this.infoText.setText(infomation);
    }

    /**
     * @param progressValue 进度
     */
    public void setProgress(int progressValue) {
        this.progress = progressValue;
        // Dropping any pending run before posting collapses rapid calls into one update that reads
        // the latest progress.
        mHandler.removeCallbacks(updateRunnable);
        mHandler.post(updateRunnable);
    }

    /**
     * @param b 是否显示百分比
     */
    public void setProgressPercentEnable(boolean b) {
        this.percentEnabled = b;
    }

    /**
     * Show progress.
     */
    public void show() {
        // Builds the views on first use; the setProgress(0) below queues an update that draws an
        // empty bar.
        this.init();

        // progress bar is visible.
        this.setVisibility(View.VISIBLE);

        // set default value to progress.
        progress = 0;
        this.setProgress(progress);

        if (highlightVisible) {

        }
    }
}
