package unnamed;

import cn.norvavio.moffice.documentmanager.phone.documentinfos.handleimage.GestureImageView;

/**
 * Steps the current FlingStep after each redraw while animating, then sleeps on its own monitor
 * until start or finish wakes it.
 */
public final class FlingThread extends Thread {
    /** Whether this thread is running. */
    private boolean running = false;
    /** Whether an animation is in progress. */
    private volatile boolean animating = false;
    private long lastTime = -1;
    private GestureImageView imageView;

    /** Implements the timed behavior. */
    private volatile FlingStep callback;

    public FlingThread(GestureImageView imageView, String name) {
        super(name);
        this.imageView = imageView;
    }

    /**
     * Runs the callback's step function while animating; otherwise waits
     * until resumed or finished.
     */
    @Override
    public final void run() {
        running = true;
        while (running) {
            // Stepping of animation
            while (animating && callback != null) {
                long now = System.currentTimeMillis();
                // The first step's duration is measured from resumeTimer, which resets lastTime.
                animating = callback.step(imageView, now - lastTime);
                imageView.redraw();
                lastTime = now;
                // Wait on the image view before the next step
                while (animating) {
                    try {
                        // Waits up to 32 ms for the draw. On a timeout it keeps waiting unless the
                        // animation was cancelled meanwhile.
                        if (imageView.waitForDraw(32))
                            break;
                    } catch (InterruptedException intEx) {
                        // The thread has been interrupted.
                        animating = false;
                    }
                }
            }
            // Wait for the resume signal.
            synchronized (this) {
                // Skipped once finish has cleared running, so the loop exits instead of sleeping.
                if (running && !animating) {
                    try {
                        wait(); // then wait
                    } catch (InterruptedException intEx) {
                        // The thread has been interrupted.
                    }
                }
            }
        }
    }

    private synchronized void resumeTimer() {
        lastTime = System.currentTimeMillis();
        animating = true;
        notifyAll();
    }

    /** Starts animating with the given step */
    public final synchronized void start(FlingStep step) {
        // Stops any running animation before the callback is swapped.
        if (animating) {
            animating = false;
        }
        callback = step;
        resumeTimer();
    }

    /** Stops the current animation */
    public final synchronized void cancel() {
        animating = false;
    }

    /**
     * Ends the outer loop and wakes the thread so run returns.
     */
    public final synchronized void finish() {
        running = false;
        animating = false;
        notifyAll();
    }
}
