/*
 * Measures elapsed time on the uptime clock, which does not advance during deep sleep. Outside the
 * class, instances come from StopwatchFactory.create.
 */
package unnamed;

import android.os.SystemClock;

public final class Stopwatch
{
	private Stopwatch() {}

	private long startTime = 0L;
	private long stopTime = 0L;

	private boolean running = false;

	/**
	 * While running, returns the time since start; after stop, the span from start to stop; before
	 * any start, 0.
	 */
	public final long elapsedMillis() {
		return (this.running ? SystemClock.uptimeMillis() - this.startTime : this.stopTime - this.startTime);
	}

	public final void start() {
		this.startTime = SystemClock.uptimeMillis();
		this.running   = true;
	}

	public final void stop() {
		this.stopTime = SystemClock.uptimeMillis();
		this.running  = false;
	}

	public static final class StopwatchFactory
	{
		public static Stopwatch create() {
			return new Stopwatch();
		}
	}
}
