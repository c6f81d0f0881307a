/*
 * Holds an animation value and speed, and measures the wall-clock milliseconds between successive
 * tick calls.
 */
package unnamed;

import java.util.Date;

public final class DeltaTimer {
    private float initialValue;
    public float speed;
    public float currentValue;
    public long lastTime;

    public DeltaTimer(float initial, float duration) {
        this.initialValue = initial;
        this.speed = Math.abs(duration);
        this.currentValue = this.initialValue;
    }

    public long tick() {
        long currentTime = new Date().getTime();
        long delta = currentTime - this.lastTime;

        // The first tick returns 1 because lastTime starts at 0; later ticks return the gap, so
        // ticks at 1000 and 1016 return 16.
        if (this.lastTime == 0) {
            delta =  1;
        }

        this.lastTime = currentTime;
        return delta;
    }
}
