package unnamed;

import java.util.HashMap;

/**
 * keeps submitted tasks by id and dispatches them to subclass-defined
 * executors.
 */
public abstract class TaskQueue<T extends AbstractTask> {

  /**
   * Returns null for an unknown id, or once the task has been removed.
   */
  public final T getTask(long id) {
    synchronized (this.taskMap) {
      return this.taskMap.get(id);
    }
  }

  /**
   * stop current queue if it is started.
   */
  public final void stop() {
    synchronized (this) {
      // Calling stop on a queue that was never started does nothing.
      if (false == this.started) {
        return;
      }
      this.onStop();
      this.started = false;
    }
  }

  /**
   * start the queue if it is not started yet.
   */
  public final void start() {
    synchronized (this) {
      if (this.started) {
        return;
      }
      // started is set only after onStart returns, so an exception leaves the queue stopped.
      this.onStart();
      this.started = true;
    }
  }

  /**
   * subclass should implement this method to dispatch a newly submitted task to
   * executor.
   *
   * @param task
   *          - a newly submitted task.
   */
  protected abstract void dispatch(T task);

  /**
   * submit a task for execution
   *
   * @param task - task to submit
   */

  public final T submit(T task) {
    // The id and map entry are set before dispatch, so workers can look up or remove the task as
    // soon as it runs.
    final long id = SequenceGenerator.getSequenceNumber();

    // initialize the task
    task.id = id;
    task.taskQueue = this;

    // put the task into task map
    synchronized (this.taskMap) {
      this.taskMap.put(id, task);
    }

    this.dispatch(task);
    return task;
  }

  /**
   * remove a task from the task map.
   */
  public final void remove(T task) {
    synchronized (this.taskMap) {
      // A task that was never submitted has no id, and this throws IllegalStateException.
      this.taskMap.remove(task.getId());
    }
  }

  /**
   * is set to true if this queue is operational.
   */
  private boolean started = false;

  protected abstract void onStart();

  protected abstract void onStop();

  // tasks by id. tasks are removed from this map after they are finished.
  private final HashMap<Long, T> taskMap = new HashMap<Long, T>();
}
