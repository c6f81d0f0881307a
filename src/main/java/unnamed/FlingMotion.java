/*
 * Moves a value in fixed steps for a fling. The constructor works out the step size and a duration
 * from the start value, end value, acceleration and time. Each nextPosition call then adds one
 * step. When the acceleration is zero or the start and end values are equal, the motion is not
 * ready and every call returns 0.
 */
package unnamed;

public final class FlingMotion {
    private boolean ready = false;
    private float startValue;
    private float endValue;
    private float current;
    private float acceleration;
    private long time;
    private float curve;
    public long duration;

    public FlingMotion(float startValue, float endValue,
            float acceleration, long time) {
        this.startValue = startValue;
        this.endValue = endValue;
        current = startValue;
        this.acceleration = acceleration;
        this.time = time;
        if (acceleration != 0.0F && endValue != startValue) {
            // The step is (end² − start²) / (2 · acceleration). For example, start 0, end 100 and
            // acceleration 50 give 10000 / 100 = 100 per call.
            curve = (this.endValue * this.endValue - this.startValue * this.startValue)
                    / (this.acceleration * 2.0F);
            // The duration is |time · (end − start) / (2 · acceleration)|, cut to a whole number
            // by the long cast. With time 20, start 0, end 100 and acceleration 50, the divisor is
            // 100 / 100 = 1, so the duration is 20.
            duration = Math.abs((long) (this.time
                    / (this.acceleration * 2.0F / (this.endValue - this.startValue))));
            ready = true;
        } else {
            ready = false;
        }
    }

    public final float nextPosition() {
        // Each call adds the same step, so the position changes linearly. The first call returns
        // start plus one step.
        return ready ? (current = current + curve)
                : 0.0F;
    }

}
