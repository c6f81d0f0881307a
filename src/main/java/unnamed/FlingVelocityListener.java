package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Records the velocity of the most recent fling; the values persist until the next fling.
 */
public final class FlingVelocityListener extends GestureDetector.SimpleOnGestureListener {
    // Horizontal velocity component in pixels per second
    private float velocityX;
    // Vertical velocity component in pixels per second
    private float velocityY;

	/**
	 * @return Horizontal velocity component in pixels per second
	 */
	public final float getVelocityX() {
		return velocityX;
	}

	/**
	 * @return Vertical velocity component in pixels per second
	 */
	public final float getVelocityY() {
		return velocityY;
	}
    
    @Override
    public final boolean onFling(MotionEvent motionEvent1,
            MotionEvent motionEvent2, float x, float y) {
        velocityX = x;
        velocityY = y;
        // Consumes the fling.
        return true;
    }
}
