package unnamed;

/**
 * An AbstractTask represents an action that is performed in a background
 * thread. Subclasses implement {@link #onExecute()} to define the work.
 */
public abstract class AbstractTask implements TaskInfo {

  /**
   * get id of this task. the id is assigned when the task is submitted to a
   * task queue.
   */
  public final long getId() {
    // The id is assigned by TaskQueue.submit; before that, this throws.
    Long id = this.id;
    if (null == id) {
      throw new IllegalStateException("setId must be called first.");
    }
    return id.longValue();
  }

  /**
   * set result of the task if the task is not cancelled. This method should be
   * called by task itself from within its
   * {@link #onExecute()}
   * method.
   *
   * @see #onExecute()
   * @param result
   *          - result of the task
   */
  protected final void setResult(Object result) {

    // do not set result if the task had been cancelled.
    if (this.isCancelled()) {
      // A cancelled task's result is dropped, and resultState stays unchanged.
      return;
    }

    synchronized (this) {
      if (null != this.callback) {
        // The callback runs while this task's lock is held.
        this.callback.onResult(result);
        // 2: consumed by callback
        this.resultState = 2;

        // release referenced data source since it has been consumed by caller.
        this.result = null;
      } else {
        // 3: arrived, waiting for a callback
        this.resultState = 3;
        // The result is held until setCallback replays it.
        this.result = result;
      }
    }
  }

  /**
   * get current state of the task. 6000 means the task succeeded.
   *
   * @return state of the task
   */
  public final int getState() {
    synchronized (this) {
      return this.state;
    }
  }

  /**
   * set state of the task and notify the listener if the state changed.
   *
   * @param state
   *          - new state
   */
  protected final void setState(int state) {
    synchronized (this) {
      // Setting the same state again notifies nobody.
      if (this.state == state) {
        return;
      }
      int oldState = this.state;
      this.state = state;
      if (null != this.listener) {
        // The listener hears every state change under this lock, not only completion.
        this.listener.onTaskCompleted(this);
      }
      this.refreshState();
    }
  }

  /**
   * set a callback to accept callback-related messages. events that arrived
   * before a callback was set are delivered to the new callback.
   *
   * @param c
   *          - the callback, could be null
   */
  public final void setCallback(SdkTaskCallback c) {
    synchronized (this) {
      // Re-setting the same callback does not replay pending events.
      if (this.callback == c) {
        return;
      }

      this.callback = c;
      if (null != this.callback) {

        this.refreshState();

        // handle delayed events
        if (3 == this.resultState) {
          // The callback is now non-null, so this delivers the result and clears it. If the task
          // is cancelled, the result stays pending.
          this.setResult(this.result);
        }
        if (3 == this.successState) {
          // A pending error is replayed as onError; otherwise a pending success becomes onSuccess.
          if (null != this.error) {
            this.fail(this.error);
          } else {
            notifySuccess();
          }
        }
      }
    }
  }

  /**
   * mark current task as successful.
   */
  protected final void markSuccess() {
    // 6000 is the state both processors treat as success.
    this.setState(6000);
  }

  /**
   * set task as failed.
   *
   * @param error
   *          - the error caused task to fail.
   */
  protected final void fail(SdkException error) {
    synchronized (this) {
      // The error is kept after delivery; SyncTaskProcessor clears it before a retry.
      this.error = error;
      if (null != this.callback) {
        this.callback.onError(this.error);
        this.successState = 2;
      } else {
        this.successState = 3;
      }
    }
  }

  /**
   * notify interested objects about the progress state
   *
   * @param current
   *          - processed count
   * @param total
   *          - total count
   */
  protected final void notifyProgress(long current, long total) {
    synchronized (this) {
      if (null != this.callback) {
        this.callback.onProgress(current, total);
      }
    }
  }

  /**
   * notify the callback about the current state of the task
   */
  protected final void notifyStatusChanged() {
    synchronized (this) {
      if (null != this.callback) {
        this.callback.onStatusChanged(this.state);
      }
    }
  }

  /**
   * indicates whether this task is sequential or not. if it is sequential, tasks
   * with same sequence key must be executed in first-in-first-start order. the
   * end of this task, no matter success or failed, will trigger the start of
   * the next task in the queue. the start of such tasks will be blocked if its
   * previous task is not finished.
   *
   * @return true for sequential tasks, false otherwise. for non-sequential
   *         tasks, it may be processed in any order.
   */
  public boolean isSequential() {
    // Subclasses that return true must also supply a key through getSequentialKey.
    return false;
  }

  /**
   * get the sequential key of this task. {@link #isSequential} method will be
   * called first, if it returns false, this method will not be called. and if
   * {@link #isSequential} method returns true, this method will be called to
   * identify which sequence the task belongs to.
   *
   * @return sequential key of this task.
   */
  public String getSequentialKey() {
    // The key is used in a HashMap, so every sequential task returning null shares one sequence.
    return null;
  }

  /**
   * get code to identify the type of this task
   *
   * @return task type
   */
  protected abstract int getTaskType();

  /**
   * check whether this task should be retried or not, this method is
   * called after the task was executed without success.
   *
   * @return whether need to retry or not
   */
  public boolean shouldRetry() {
    // SyncTaskProcessor retries while this is true. TaskProcessor never consults it.
    return true;
  }

  /**
   * set processing start time of this task
   */
  @Override
  public final void setStartTime(long t) {
    this.startTime = t;
  }

  /**
   * get processing start time of this task
   *
   * @return start time
   */
  @Override
  public final long getStartTime() {
    return this.startTime;
  }

  @Override
  public void setResponse(JsonPayload response) {
  }

  protected final TaskQueue getTaskQueue() {
    TaskQueue taskQueue = this.taskQueue;
    if (null == taskQueue) {
      throw new IllegalStateException("setTaskQueue must be called first.");
    }
    return taskQueue;
  }

  /**
   * perform real work on task execution in working thread. if an error occurs,
   * an exception should be thrown so that the task is marked as failed.
   *
   * @throws SdkException
   *           - indicates problems of task execution.
   */
  protected abstract void onExecute() throws SdkException;

  /**
   * execute the task. this method will wrap {@link #onExecute()} in try-catch
   * block and finish the task safely.
   */
  public final void execute() {

    // A task cancelled before it starts never runs onExecute and is reported as failed.
    if (this.isCancelled()) {
      this.fail(new WrappedException("task is cancelled"));
      return;
    }

    try {
      this.onExecute();
    } catch (WrappedException e) {
      // WrappedException is passed through unchanged, even if cancellation happened meanwhile.
      this.fail(e);
      return;
    } catch (SdkException e) {
      // Any other SdkException raised after cancellation is reported as a cancellation instead.
      if (this.isCancelled()) {
        this.fail(new WrappedException("task is cancelled"));
        return;
      } else {
        this.fail(e);
        return;
      }
    }

    // If onExecute returns without calling markSuccess, neither onSuccess nor onError fires.
    if (this.isCancelled()) {
      this.fail(new WrappedException("task is cancelled"));
      return;
    } else {
      if (this.isSuccess()) {
        this.notifySuccess();
      }
    }
  }

  final void finish() {
    // Requires a task queue to be set, otherwise this throws IllegalStateException.
    TaskQueue tq = this.getTaskQueue();
    tq.remove(this);
  }

  /**
   * return true if cancellation is requested, true if cancelled, false
   * otherwise.
   *
   * @return cancel state
   */
  public final boolean isCancelled() {
    // cancelRequested is set by a processor's stop() and cleared before a sync retry; cancelled is
    // never reset here.
    return this.cancelRequested || this.cancelled;
  }

  private void refreshState() {
    synchronized (this) {
      if (null != this.callback) {
        int state = this.state;
      }
    }
  }

  private final void notifySuccess() {
    synchronized (this) {
      if (null != this.callback) {
        this.callback.onSuccess();
        this.successState = 2;
      } else {
        this.successState = 3;
      }
    }
  }

  private boolean isSuccess() {
    synchronized (this) {
      return 6000 == this.getState();
    }
  }

  // callback delivery states: 1 none, 2 consumed, 3 arrived
  int successState = 1;
  SdkException error;
  int resultState = 1;
  Object result;

  // callback to dispatch messages to
  private volatile SdkTaskCallback callback;

  /**
   * Starts at 0; 6000 means success.
   */
  public int state = 0;
  public volatile boolean cancelled = false;
  volatile boolean cancelRequested = false;
  public volatile long startTime = -1;

  // task workflow related fields
  volatile Long id;
  /** Row id of the persisted backup record the task was restored from; null otherwise. */
  public Long recordId;
  volatile TaskQueue taskQueue;

  // notified when the task's state changes
  TaskCompletionListener listener;
}
