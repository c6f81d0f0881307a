package unnamed;

import android.view.ScaleGestureDetector;

/**
 * A pinch as the zoom handler reads it: the focus and the spans between the two fingers now and
 * at the last step. It takes the platform detector's steps and hands each on to its listener;
 * the spans and the scale factor are left at -1 for the listener to work out when it needs them.
 */
public final class ScaleGesture implements ScaleGestureDetector.OnScaleGestureListener {

    public interface Listener {
        boolean onScaleBegin();

        boolean onScale(ScaleGesture detector);

        void onScaleEnd();
    }

    public float focusX;
    public float focusY;
    public float currentSpanX;
    public float currentSpanY;
    public float previousSpanX;
    public float previousSpanY;
    public float currentSpan = -1.0f;
    public float previousSpan = -1.0f;
    public float scaleFactor = -1.0f;
    private final Listener listener;

    public ScaleGesture(Listener listener) {
        this.listener = listener;
    }

    private void read(ScaleGestureDetector detector) {
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        currentSpanX = detector.getCurrentSpanX();
        currentSpanY = detector.getCurrentSpanY();
        previousSpanX = detector.getPreviousSpanX();
        previousSpanY = detector.getPreviousSpanY();
        currentSpan = -1.0f;
        previousSpan = -1.0f;
        scaleFactor = -1.0f;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        read(detector);
        return listener.onScaleBegin();
    }

    /** A step the listener did not take is added to the next one, as the platform does. */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        read(detector);
        return listener.onScale(this);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }
}
