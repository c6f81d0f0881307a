/*
 * Runs doWork repeatedly, on a new thread or the caller's thread, steered by an integer status
 * that is guarded by stateLock. Status 1, set at construction, makes the first run call setup.
 * While shouldRun is false, the loop waits on stateLock until setStatus or a repeated start wakes
 * it.
 */
package unnamed;

public abstract class LoopTask implements Runnable {
	private static boolean
	quiet = false;

	private int
	status     = 0;

	private Thread
	thread;

	private Object
	stateLock = new Object()
	, runLock = new Object();

	protected TaskHost host;

	private Countdown
	countdown;

	protected LoopTask(
		TaskHost host
	) {
		this.host = host;
		setStatus(1);
	}

	private boolean shouldRun() {
		// True only in status 2 or 4, and only while no countdown is set or the set countdown is
		// not yet ready.
		return (
			status == 2 || status == 4
			) && (countdown == null || !countdown.isReady());
	}

	private synchronized void startThread(
		boolean currentThread
	) {
		if(thread != null) {
			synchronized(stateLock) {
				stateLock.notifyAll();
			}
		} else
		if(!isFinished()) {
			if(currentThread) {
				thread = Thread.currentThread();
				run();
			} else {
				thread = new Thread(this);
				thread.setName(getClass().getName());
				thread.start();
			}
		}
	}

	protected final void setStatus(
		int statu
	) {
		synchronized(stateLock) {
			status = statu;
			stateLock.notifyAll();
		}
	}

	protected abstract int doWork(
	) throws Exception;

	protected void onFinished(
	) {}

	public final int getStatus(
	) {
		return status;
	}

	// 6 = finished, 7 = broken
	public final boolean isFinished(
	) {
		int stat = status;
		return stat == 6
			|| stat == 7;
	}

	public final synchronized void start(
		boolean currentThread
	) {
		countdown = null;
		startThread(currentThread);
	}

	@Override
	public void run(
	) {
		int stat;

		if(status == 1) setup();
		setStatus(2/*ST_RUN*/);

		synchronized(runLock) {

			while(!isFinished()) {
				// 5 = stop requested
				if(status == 5) break;

				if(!shouldRun()) {
					synchronized(stateLock) {
						if(shouldRun()) continue;
						try {
							stateLock.wait();
						} catch(InterruptedException e) {
						}
						continue;
					}
				}

				setStatus(4 /*ST_BUSY*/);
				try {
					while(status == 4 && (
						countdown == null || !countdown.tick()
					)) {
						// doWork's result is the next status. 4 keeps this inner loop going, and 2
						// returns to the outer loop, which calls doWork again. 5 stops without
						// onFinished, and 6 or 7 finish with it. Any other value parks the thread
						// until the status changes.
						setStatus(doWork());
					}
					if(status == 4/*ST_BUSY*/) setStatus(2/*ST_RUN*/);
				} catch(Exception e) {
					if(!quiet) e.printStackTrace();
					// Any exception marks the task broken; the loop then ends and onFinished runs.
					setStatus(7 /*ST_BROKEN*/);
				}
			}
		}

		stat = status;

		if(stat == 6 || stat == 7)
			onFinished();

		// Cleared so that a later start can launch the loop again.
		thread = null;
	}

	protected void setup(
	) {}

	final class Countdown {
		private long    deadline;
		private boolean timed;

		public final boolean isReady(
		) {
			// A timed countdown is ready once the clock reaches deadline; a counted one is ready
			// once deadline drops below zero, and each tick removes one.
			return timed ? (System.currentTimeMillis() >= deadline) : deadline < 0;
		}

		public final boolean tick(
		) {
			if(!timed) --deadline;
			return isReady();
		}
	}
}
