package unnamed;

import android.view.animation.Interpolator;

/** Starts fast and slows smoothly to rest, as a panel sliding into place does. */
public final class SmoothInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
