package unnamed;

import cn.norvavio.moffice.documentmanager.phone.documentinfos.handleimage.GestureImageView;

/**
 * Each step decays the velocity by a fixed factor per step, not per unit of time.
 */
public final class FlingAnimation implements FlingStep {
    float velocityX; // Horizontal velocity component in pixels per second
    float velocityY; // Vertical velocity component in pixels per second
    /** Friction factor */
    private float friction = 0.95f;
    private float minVelocity = 10.0f;
    OnTranslateListener listener;

    /**
     * Gets called by the thread to perform each animation step. Returns true if
     * requesting another step.
     */
    @Override
    public final boolean step(GestureImageView imageView, long duration) {
        float seconds = duration / 1000f;
        // The offset uses the velocity from before the decay, e.g. 1000 px/s over a 16 ms step
        // moves 16 px.
        float offsetX = velocityX * seconds;
        float offsetY = velocityY * seconds;

        // Reduce the animation velocity
        velocityX *= friction;
        velocityY *= friction;
        // Stops once both components reach 10 px/s or less. From 1000 px/s that takes 90
        // steps.
        boolean moreAnimation = Math.abs(velocityX) > minVelocity
                || Math.abs(velocityY) > minVelocity;
        if (listener != null) {
            listener.onTranslate(offsetX, offsetY);
        }
        return moreAnimation;
    }

    public static interface OnTranslateListener {
        void onTranslate(float offsetX, float offsetY);
    }
}
