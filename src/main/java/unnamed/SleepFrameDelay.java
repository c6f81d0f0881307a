package unnamed;

/**
 * Waits between frames by sleeping for a fixed number of milliseconds.
 */
public final class SleepFrameDelay implements FrameDelay {
	private int delayMillis;
	
	public SleepFrameDelay(int duration) {
		delayMillis = duration;
	}
	@Override
	public final void waitFrame() {
		try {
			// An interrupt only ends this wait early, since sleep clears the flag and the loop
			// goes on.
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
