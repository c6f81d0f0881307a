/*
 * Daemon thread that advances a shared controller in 40 ms steps. Each loop advances by 40, or by
 * pendingSteps times 40 after fetchPendingSteps, then clears the count, refreshes and waits one
 * frame. It runs until the controller reports STOP or requestStop is called. stateCode is 1 after
 * construction, 2 while running and 3 after a stop.
 */
package unnamed;

public final class TimingThread extends Thread {
	/**
	 * Static, so every instance and getStateAt use the target of the most recently constructed
	 * thread.
	 */
	private static SlideshowTarget controller;
	private long lastTickTime;
	private FrameDelay frameDelay;
	private String TAG = "Timing";
	/**
	 * Volatile so a requestStop from another thread ends the loop.
	 */
	private volatile boolean running = true;
	private int pendingSteps = 0;
	private Refreshable refresher;
	private int stateCode = 1;	
	
	public TimingThread(SlideshowTarget target, Refreshable refreshable) {
		setName("Animation");
		setDaemon(true);
		controller = target;
		refresher = refreshable;
	}
	public static ThreadState getStateAt(int index) {		
		AnimationSlot slot = controller.getSlot(index);
		return slot != null ? 
				slot.getState() : ThreadState.WAIT;
	}
	
	/**
	 * The fetched count is used up by the next loop pass and then reset to zero.
	 */
	public final int fetchPendingSteps() {
		pendingSteps = controller.getPendingSteps();
		return pendingSteps;
	}
	public final void requestStop() {
		running = false;
		stateCode = 3;
	}
	@Override
	public final void interrupt() {
		PlatformLog.debug(TAG, "Interrupted");
		super.interrupt();
	}
	@Override
	public final void run() {
		stateCode = 2;
		// The default wait of 40 ms matches the 40-unit advance per tick.
		if (frameDelay == null) {
			frameDelay = new SleepFrameDelay(40);
		}
		lastTickTime = System.currentTimeMillis();
		while (controller.getState() != ThreadState.STOP && running) {
			if (pendingSteps == 0) {
				controller.advance(40);
			} 
			else {
				// Example: 3 pending steps advance the controller by 120 in one pass.
				controller.advanceBy(pendingSteps*40);
			}
			pendingSteps = 0;
			if (refresher != null) {
				refresher.refresh();
			}
			frameDelay.waitFrame();
		}
		stateCode = 3;
	}
}
