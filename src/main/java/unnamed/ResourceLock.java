/*
 * Tracks a resource with its owning task, access mode, hold count and a queue of waiting tasks.
 * release lowers the hold count, and dispatchWaiting drains the queue, handing each task back to
 * its executor.
 */
package unnamed;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public final class ResourceLock {
	private Object resource;
	private LockMode mode;
	private Task task;
	private int holdCount;

	private BlockingDeque<Task> waiting;

	public ResourceLock(Object resource, Task task) {
		this.resource = resource;
		this.mode = LockMode.READ;
		this.task = task;
		this.holdCount = 0;
		this.waiting = new LinkedBlockingDeque<Task>();
	}

	public void release() {
		this.holdCount--;
	}

	public int getHoldCount() {
		return this.holdCount;
	}

	/**
	 * Polls until the queue is empty. Each waiting task's getExecutor must be non-null, since Task
	 * clears its executor when it is cancelled, finishes or fails.
	 */
	final void dispatchWaiting() {
		Task waitingTask;
		while ((waitingTask = waiting.poll()) != null) {
			waitingTask.getExecutor().retain(waitingTask);
		}
	}
}
