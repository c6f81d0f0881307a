/*
 * Base class for a staged job run by a TaskWorker. execute marks the task RUNNING, registers it
 * with the executor and blocks for a signal token. It then runs compute, transformFirst,
 * transformSecond and three pass-through stages, each only while its pending flag is set. Before
 * each stage the task pauses if high-priority work is running and it is NORMAL, or if a pause was
 * requested, and it stops if cancelled. Every run publishes one item to resultQueue for
 * awaitResult and releases the token.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 调度任务定义基类
 *
 */
public abstract class Task {
	private String name;
	private TaskExecutor executor;
	private TaskWorker scheduler;

	protected TaskState state;
	TaskPriority priority;
	TaskListener listener;

	/**
	 * volatile because cancel is called from other threads; the flag is read only at stage
	 * boundaries, so a stage already running finishes first.
	 */
	private volatile boolean cancelled;
	private boolean pauseRequested = false;
	boolean suspended = false;
	Object result;
	/**
	 * Holds one item; awaitResult blocks on it.
	 */
	BlockingQueue<Object> resultQueue;
	/**
	 * Holds one token; execute blocks on it and passes the token back in executor.release.
	 */
	BlockingQueue<Object> signalQueue;

	/**
	 * Set when a NORMAL task pauses to yield to high-priority work.
	 */
	boolean waitingResume;

	/**
	 * Each flag marks a stage not yet done and is cleared only after the stage returns, so a task
	 * run again after a pause resumes at the first unfinished stage.
	 */
	private boolean pendingCompute;
	private boolean pendingFirst;
	private boolean pendingSecond;
	private boolean pendingFinalizeA;
	private boolean pendingFinalizeB;
	private boolean pendingFinalizeC;

	/**
	 * 执行计算操作
	 **/
	public abstract Object compute();

	public boolean needsFirstTransform() {
		return false;
	}

	public boolean needsSecondTransform() {
		return false;

	}

	public Task(String name, TaskListener listener) {
		this.name = name;
		this.priority = TaskPriority.NORMAL;

		this.cancelled = false;
		this.resultQueue = new ArrayBlockingQueue<Object>(1);
		this.state = TaskState.READY;
		this.listener = listener;
		this.signalQueue = new ArrayBlockingQueue<Object>(1);
		this.waitingResume = false;

		this.pendingCompute = true;
		// These overridable methods run during construction, so an override must not depend on
		// subclass fields, which are not yet assigned.
		this.pendingFirst = this.needsFirstTransform();
		this.pendingSecond = this.needsSecondTransform();
		// The three finalize stages start off and pass the result through unchanged.
		this.pendingFinalizeA = false;
		this.pendingFinalizeB = false;
		this.pendingFinalizeC = false;
	}

	/**
	 * 默认无监听者
	 */
	public Task(String name) {
		this(name, null);

	}

	/**
	 * resultQueue holds one item. A null or paused result is published as the TaskExecutor.lock sentinel,
	 * which awaitResult maps back to null.
	 */
	private void publishResult() {
		// A paused run publishes the sentinel, so awaitResult returns null, while result is kept
		// for the next run; the catch stops a full queue from throwing out of the finally block in
		// execute.
		if (result == null || state == TaskState.PAUSED) {
			// 避免失败导致Task异常中断
			try {
				resultQueue.add(TaskExecutor.lock);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			try {
				resultQueue.add(result);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Clears result, so the published item is the sentinel.
	 */
	private void onCancel() {
		this.state = TaskState.CANCELED;
		this.executor = null;
		this.waitingResume = false;
		if (this.listener != null) {
			TaskListener taskListener = this.listener;
		}

		result = null;

	}

	private void onPause() {
		this.state = TaskState.PAUSED;
		if (this.listener != null) {
			TaskListener taskListener = this.listener;
		}
	}

	public final void cancel() {
		this.cancelled = true;
	}

	public final Object awaitResult() {
		try {
			Object r = resultQueue.take();
			// The sentinel from publishResult is mapped back to null; on interrupt the interrupt
			// flag is restored and null is returned.
			return r.equals(TaskExecutor.lock) ? null : r;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return null;
	}

	public final TaskExecutor getExecutor() {
		return executor;
	}

	public final TaskState getState() {
		return this.state;
	}

	public final void setPriority(final TaskPriority priority) {
		// Priority can change only while the task is not RUNNING.
		if (state == TaskState.RUNNING) {
			throw new RuntimeException("Can't modify priority when it is in RUNNING state.");
		}

		this.priority = priority;
	}

	protected final void setExecutor(TaskExecutor executor) {
		this.executor = executor;
	}

	protected final void setScheduler(TaskWorker scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * Preconditions: setScheduler and setExecutor have been called. The stage checks ask the
	 * executor field, while retain and release go to the scheduler's executor.
	 */
	protected final void execute() {
		Object token = null;
		TaskExecutor executor = scheduler.getExecutor();
		try {

			this.state = TaskState.RUNNING;
			executor.retain(this);

			// Blocks until a token arrives; an interrupt here lands in the catch, so the state
			// becomes EXCEPTION and a null token is released.
			token = signalQueue.take();

			if (pendingCompute) {

				// The checks run in a fixed order: yield to high priority, then pause request,
				// then cancel. A cancelled NORMAL task that meets running high-priority work is
				// paused, not cancelled.
				if (this.executor.hasHighPriorityRunning() && priority == TaskPriority.NORMAL) {
					this.waitingResume = true;
					onPause();
					return;
				}

				if (pauseRequested) {
					onPause();
					return;
				}

				if (this.cancelled) {
					onCancel();
					return;
				}

				this.result = compute();

				// Example: a run paused before transformFirst leaves this false, so the next
				// execute starts with transformFirst and does not compute again.
				pendingCompute = false;
			}

			if (pendingFirst) {

				if (this.executor.hasHighPriorityRunning() && priority == TaskPriority.NORMAL) {
					this.waitingResume = true;
					onPause();
					return;
				}

				if (pauseRequested) {
					onPause();
					return;
				}

				if (this.cancelled) {
					onCancel();
					return;
				}

				result = transformFirst(this.result);
				pendingFirst = false;
			}

			if (pendingSecond) {

				if (this.executor.hasHighPriorityRunning() && priority == TaskPriority.NORMAL) {
					this.waitingResume = true;
					onPause();
					return;
				}

				if (pauseRequested) {
					onPause();
					return;
				}

				if (this.cancelled) {
					onCancel();
					return;
				}

				this.result = transformSecond(this.result);
				pendingSecond = false;
			}

			if (pendingFinalizeA) {

				if (this.executor.hasHighPriorityRunning() && priority == TaskPriority.NORMAL) {
					this.waitingResume = true;
					onPause();
					return;
				}

				if (pauseRequested) {
					onPause();
					return;
				}

				if (this.cancelled) {
					onCancel();
					return;
				}

				this.result = this.result;
				pendingFinalizeA = false;
			}

			if (pendingFinalizeB) {

				if (this.executor.hasHighPriorityRunning() && priority == TaskPriority.NORMAL) {
					this.waitingResume = true;
					onPause();
					return;
				}

				if (pauseRequested) {
					onPause();
					return;
				}

				if (this.cancelled) {
					onCancel();
					return;
				}
				this.result = this.result;
				pendingFinalizeB = false;
			}

			if (pendingFinalizeC) {

				if (this.executor.hasHighPriorityRunning() && priority == TaskPriority.NORMAL) {
					this.waitingResume = true;
					onPause();
					return;
				}

				if (pauseRequested) {
					onPause();
					return;
				}

				if (this.cancelled) {
					onCancel();
					return;
				}

				this.result = this.result;
				pendingFinalizeC = false;
			}

			this.state = TaskState.FINISHED;
			this.executor = null;

			if (this.listener != null) {
				TaskListener taskListener = this.listener;
			}

			this.waitingResume = false;
		} catch (Exception e) {
			e.printStackTrace();

			this.state = TaskState.EXCEPTION;
			this.executor = null;
			this.waitingResume = false;

			if (this.listener != null) {
				TaskListener taskListener = this.listener;
			}

			this.result = null;

		} finally {
			// The finally block also runs after pause and cancel returns, so each run that enters
			// the try publishes once and releases the token it took.
			publishResult();
			executor.release(token);
		}

	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Identity by default; it runs only when needsFirstTransform returned true at construction,
	 * and transformSecond follows the same rule.
	 */
	public Object transformFirst(Object r) {
		return r;
	}

	public Object transformSecond(Object r) {
		return r;
	}

	@Override
	public String toString() {
		return String.format("Task: %s, %s, %s.", this.name, this.priority.toString(), this.state.toString());
	}
}
