/*
 * Eases a progress value up to a target instead of jumping to it. setProgress clamps the target to
 * 0..100; a drop, or speed -1, is applied at once through the parent. A rise posts this object to
 * the inherited handler. Each run adds elapsed milliseconds times speed/10000, capped at 10 per
 * step and at the target, then posts again until progress reaches the target.
 */
package unnamed;

public final class AnimatedProgress extends ProgressHolder implements Runnable {
    private int displayedProgress = 0;
    private int speed = 100;
    private long startTime;
    private boolean animating;

    private void scheduleStep() {
        // Keeps at most one step pending, and stops once the integer part of progress equals the
        // target.
        if (this.animating || this.displayedProgress == ((int) this.progress)) {
            return;
        }
        this.animating = true;
        // Elapsed time is measured from here, so each step's increment covers only the delay since
        // this post.
        this.startTime = System.currentTimeMillis();
        this.mHandler.post(this);
    }

    /**
     * Maps a value counted in thousands to a step size: 5000 gives 5, above 1, so 100; 50000 gives
     * 10; 200000 gives 1; anything under 2000 gives 1000.
     */
    public static int stepFor(int i) {
        return i / 1000 <= 100 ? i / 1000 > 10 ? 10 : i / 1000 > 1 ? 100 : 1000 : 1;
    }

    @Override // unnamed.ProgressHolder
    public final void setProgress(float f) {
        this.displayedProgress = (int) (f < 0.0f || f > 100.0f ? f < 0.0f ? 0.0f : 100.0f : f);
        if (this.speed == -1 || this.displayedProgress < ((int) this.progress)) {
            super.setProgress(this.displayedProgress);
        } else {
            scheduleStep();
        }
    }

    @Override // unnamed.ProgressHolder
    public final void dispose() {
        // Setting the target to the current value makes any later scheduleStep return without
        // posting.
        this.displayedProgress = (int) this.progress;
        this.mHandler.removeCallbacks(this);
        super.dispose();
    }

    public final void setSpeed(int i) {
        if (i == -1) {
            if (this.animating) {
                this.mHandler.removeCallbacks(this);
                this.animating = false;
            }
        } else if (i <= 0 || i > 10000) {
            // Zero or negative values other than -1 become 1, and values over 10000 become 10000.
            i = i > 10000 ? 10000 : 1;
        }
        this.speed = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.animating = false;
        // Example: speed 100 with 50 ms elapsed gives 50 * 0.01 = 0.5 percent for this step.
        float currentTimeMillis = ((float) (System.currentTimeMillis() - this.startTime)) * (this.speed / 10000.0f);
        float f = (currentTimeMillis > 10.0f ? 10.0f : currentTimeMillis) + this.progress;
        super.setProgress(f > ((float) this.displayedProgress) ? this.displayedProgress : f);
        scheduleStep();
    }
}
