/*
 * Ties a SeekBar and the view around it to position commands sent through CommandDispatcher.
 * update asks whether positions are available, enables or disables the bar accordingly, and loads
 * the current and maximum values into the progress. While a drag is tracked, update is deferred
 * and pendingUpdate remembers it. During a drag, progress maps to zero-based positions that are
 * reported for display. On release, a changed position is dispatched and the bar refreshed. A
 * touch on the parent while the bar is disabled reports a loading message instead.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import cn.norvavio.moffice_eng.R;

public final class SeekBarController implements SeekBar.OnSeekBarChangeListener, ValueChangeListener {
    private android.widget.SeekBar seekBar;
    private android.view.View parentView;

    private Runnable changeCallback;


    /**
     * True from a finger down on the bar until up or cancel, or until a release is handled.
     */
    private boolean tracking;
    /**
     * Set by update when it is called mid-drag, so release can apply the skipped update.
     */
    private boolean pendingUpdate;
    /**
     * Zero-based value below maxValue, as loaded by update; maxValue 0 means no positions are
     * known.
     */
    private int currentValue;
    private int maxValue;

    private View.OnTouchListener parentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Masking with ACTION_MASK drops the pointer index.
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                CommandDispatcher.dispatch(327727, null, null);
            } else if (!seekBar.isEnabled()) {
                Object[] numArr = new Object[4];
                numArr[0] = seekBar.getResources().getString(R.string.phone_writer_readoptions_page_loading);
                numArr[1] = Integer.valueOf(maxValue);
                numArr[2] = Integer.valueOf(80);
                numArr[3] = Boolean.valueOf(false);
                CommandDispatcher.dispatch(327728, null, numArr);
                return true;
            }
            return false;
        }
    };

    private View.OnTouchListener seekBarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Down starts tracking and shows the current position immediately; up or cancel stops
            // it. Returns false so the SeekBar still handles the touch.
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                tracking = false;
                CommandDispatcher.dispatch(327727, null, null);
            } else if (action == MotionEvent.ACTION_DOWN) {
                tracking = true;
                reportPosition(currentValue, true);
            }
            return false;
        }
    };


    public SeekBarController(android.widget.SeekBar seekBar, android.view.View parentView, Runnable changeCallback) {
        this.seekBar = seekBar;
        this.parentView = parentView;
        this.changeCallback = changeCallback;
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setOnTouchListener(this.seekBarTouchListener);
        this.parentView.setOnTouchListener(this.parentTouchListener);
    }

    /**
     * Reports a one-based value: currentValue 4 with maxValue 10 sends 5, 10, 80 and the flag.
     */
    private void reportPosition(int currentValue, boolean numberDisplayed) {
        Object[] args = new Object[4];
        args[0] = Integer.valueOf(currentValue + 1);
        args[1] = Integer.valueOf(maxValue);
        args[2] = Integer.valueOf(80);
        args[3] = Boolean.valueOf(numberDisplayed);
        CommandDispatcher.dispatch(327726, null, args);
    }

    /**
     * After this, update must not run, because seekBar is null.
     */
    public final void dispose() {
        this.seekBar.setOnSeekBarChangeListener(null);
        this.seekBar.setOnTouchListener(null);
        this.parentView.setOnTouchListener(null);
        this.seekBar = null;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags that started on the bar report, and only once maxValue is known. For example,
        // with maxValue 10 and bar max 100, progress 55 maps to 5, while progress 100 maps to 10
        // and is clamped to 9.
        if(this.tracking) {
            if(this.maxValue > 0) {
                int position = this.maxValue * progress / seekBar.getMax();
                if(position >= this.maxValue) {
                    position = this.maxValue - 1;
                }

                this.reportPosition(position, true);
                if(this.changeCallback != null) {
                    this.changeCallback.run();
                }
            }

        }
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        if(this.maxValue > 0) {
            // Same mapping and clamp as during the drag, applied to the final progress.
            int position = this.maxValue * seekBar.getProgress() / seekBar.getMax();
            if(position >= this.maxValue) {
                position = this.maxValue - 1;
            }

            // A new position is dispatched, and the bar then holds the page in view, so that a
            // jump back to the page it was opened on is sent too. If the position is unchanged, an
            // update that was deferred during the drag is applied now.
            if(position != this.currentValue) {
                CommandDispatcher.dispatch(327695, Integer.valueOf(position), null);
                this.tracking = false;
                this.update();
            } else if(this.pendingUpdate) {
                this.tracking = false;
                this.update();
            }

        }
    }

    public final void update() {
        // Mid-drag this only marks the update as pending. Otherwise command 327730 fills a Boolean
        // out-parameter that starts false, so no answer leaves the bar disabled.
        this.pendingUpdate = this.tracking;
        if(!this.tracking) {
            Boolean[] booArray = new Boolean[1];
            booArray[0] = Boolean.valueOf(false);
            CommandDispatcher.dispatch(327730, null, booArray);
            if(!booArray[0].booleanValue()) {
                this.seekBar.setEnabled(false);
            } else {
                this.seekBar.setEnabled(true);
                Object[] objArray = new Object[3];
                objArray[0] = Integer.valueOf(0);
                objArray[1] = Integer.valueOf(0);
                objArray[2] = Boolean.valueOf(false);
                // Command 327729 fills the current value and maximum into the array. Progress is
                // (current+1)/max of the bar range: current 4, max 10 and bar max 100 give 50.
                CommandDispatcher.dispatch(327729, null, objArray);
                this.currentValue = ((Integer) objArray[0]).intValue();
                this.maxValue = ((Integer) objArray[1]).intValue();
                int progress = (int) ((float) (this.currentValue + 1) / (float) this.maxValue * (float) this.seekBar.getMax());
                this.seekBar.setProgress(progress);
            }

        }
    }
}
