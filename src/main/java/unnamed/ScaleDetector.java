package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detection for the grid: Android's ScaleGestureDetector, reporting to a Listener that
 * gets this detector back for the scale factor.
 */
public final class ScaleDetector {

    public interface Listener {
        boolean onScaleBegin();

        boolean onScale(ScaleDetector detector);

        void onScaleEnd();
    }

    private final ScaleGestureDetector detector;

    public ScaleDetector(final Context context, final Listener listener) {
        this.detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(final ScaleGestureDetector gesture) {
                return listener.onScaleBegin();
            }

            @Override
            public boolean onScale(final ScaleGestureDetector gesture) {
                return listener.onScale(ScaleDetector.this);
            }

            @Override
            public void onScaleEnd(final ScaleGestureDetector gesture) {
                listener.onScaleEnd();
            }
        });
    }

    public boolean onTouchEvent(final MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }

    public boolean isInProgress() {
        return this.detector.isInProgress();
    }

    /** The change of the pinch span since the last report. */
    public float getScaleFactor() {
        return this.detector.getScaleFactor();
    }
}
