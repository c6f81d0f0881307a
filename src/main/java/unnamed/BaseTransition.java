package unnamed;

import android.os.SystemClock;

public abstract class BaseTransition {

  protected boolean finished;
  protected Interpolator interpolator;
  /**
   * Duration in ms, used until setDuration replaces it.
   */
  protected long duration = 150;
  protected long startTime;

  /**
   * The uptime when this class was loaded. now() counts from it, so the float times that onUpdate
   * takes stay exact to the millisecond however long the device has been up.
   */
  private static final long CLOCK_ORIGIN = SystemClock.uptimeMillis();

  public BaseTransition(Interpolator interpolator) {
    this.interpolator = interpolator;
    this.startTime = now();
  }

  /**
   * Elapsed real time in ms: the clock of startTime and of the times passed to onUpdate.
   */
  public static long now() {
    return SystemClock.uptimeMillis() - CLOCK_ORIGIN;
  }

  /**
   * Cosine ease from 0 at t=0 to 1 at t=1. For example, t=0.5 gives 0.5.
   */
  public static float easeInOut(float t) {
    return 0.5f + (float)(Math.cos((t+1) * Math.PI) / 2);
  }

  public void onStart() {}
  public void onUpdate(float time) {}

  /**
   * Time in ms
   */
  public final void setDuration(long duration) { this.duration = duration; }
  public final void setStartTime(long time) { this.startTime = time; }

  public final boolean isFinished() { return finished; }
  public final void finish(boolean instant) {
    finished = true;
  }
}
