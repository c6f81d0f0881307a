package unnamed;

import android.os.Process;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.DelayQueue;

/**
 * a TaskProcessor which processes sync tasks
 */
public final class SyncTaskProcessor implements TaskCompletionListener {

  /**
   * @param workers
   *          - number of threads
   */
  public SyncTaskProcessor(int workers, ApiTaskQueue listener) {
    // Slots stay null until start(), so stop() before start() skips them.
    this.workers = new SyncWorker[workers];
    this.listener = listener;
  }

  /**
   * submit a task for execution.
   */
  public final void submit(NetworkTask task) {
    // A map entry means a task with this key is queued or running. Its value stays null until a
    // second task with that key arrives.
    if (task.isSequential()) { // for sequential tasks, we need to acquire the
                               // sequential key's lock
      synchronized (this.sequentialQueues) {
        final String sk = task.getSequentialKey();
        if (this.sequentialQueues.containsKey(sk)) {

          // another task of same sequential key is in progress, put the task and
          // wait
          Queue<NetworkTask> queue = this.sequentialQueues.get(sk);
          // A null value is only the in-flight placeholder, so the first waiter creates the list.
          if (null == queue) {
            queue = new LinkedList<NetworkTask>();
          }

          queue.add(task);
          this.sequentialQueues.put(sk, queue);
          SdkLogger.verbose(
              "task for sequentialKey = %s is in flight, putting on hold.", sk);
        } else {

          // no other sequential task is in progress, make a placeholder, submits
          // the task for
          // execution
          this.sequentialQueues.put(sk, null);
          enqueue(task);
        }
      }
    } else {
      enqueue(task);
    }
  }

  /**
   * start all threads which processes tasks in preset. this method could be
   * called multiply times in which case all previously started threads will
   * stopped and re-create new threads.
   */
  public final void start() {
    synchronized (this) {
      // Stopping first means repeated starts never leave old workers taking from the same delay
      // queue.
      this.stop();
      for (int i = 0; i < this.workers.length; ++i) {
        SyncWorker worker = new SyncWorker();
        this.workers[i] = worker;
        worker.start();
      }
    }
  }

  /**
   * tell processor to stop working
   */
  public final void stop() {
    synchronized (this) {
      for (int i = 0; i < this.workers.length; ++i) {
        if (null != this.workers[i]) {
          this.workers[i].quit();
        }
      }

      // signal all running tasks to stop
      synchronized (this.runningTasks) {
        for (NetworkTask task : this.runningTasks) {
          if (null != task) {
            // Running tasks are not interrupted; they see the flag through isCancelled().
            task.cancelRequested = true;
          }
        }
      }
    }
  }

  @Override
  public final void onTaskCompleted(AbstractTask task) {
    // Runs on every state change while a worker owns the task, so the registry copy follows each
    // transition.
    TaskRegistry.backupTask((NetworkTask) task);
  }

  /**
   * schedule the task for execution.
   */
  private void enqueue(NetworkTask t) {
    // First submissions carry no backoff. Retries replace this item with an exponential policy.
    this.delayQueue.offer(new DelayedItem<NetworkTask>(t, new NoBackoffPolicy()));
  }

  /**
   * called after a task's execution finished. 1. do proper process according to
   * the sequential info of task 2. delete task record from task registry 3.
   * remove the task from task map
   */
  private void finishTask(NetworkTask task) {
    // The next waiter is enqueued without removing the map entry, so the key stays held until that
    // task also finishes. The entry is removed only when nothing waits.
    if (task.isSequential()) {

      // lock the sequential key and find out if some tasks of same key are
      // waiting
      synchronized (this.sequentialQueues) {
        final String sk = task.getSequentialKey();
        Queue<NetworkTask> queue = this.sequentialQueues.get(sk);

        if (null == queue || queue.isEmpty()) {

          // no task of same key is waiting, simply remove the residual
          this.sequentialQueues.remove(sk);
        } else {

          // some tasks of same key are waiting, submit the earliest to executor
          NetworkTask next = queue.poll();
          enqueue(next);
          SdkLogger.verbose("submit waiting task for sequentialKey=%s", sk);
        }
      }
    }
    TaskRegistry.deleteTaskRecord(task);
    this.listener.remove(task);
  }

  /**
   * processes tasks in an endless loop until tell it to quit.
   */
  final class SyncWorker extends Thread {
    private volatile boolean stopRequested = false;

    public final void quit() {
      this.stopRequested = true;
      this.interrupt();
    }

    @Override
    public final void run() {
      SdkLogger.verbose("start sync task processor: " + this);
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      while (true) {
        try {
          DelayedItem<NetworkTask> nextItem = delayQueue.take();

          NetworkTask task = nextItem.getItem();
          // Only sync-typed tasks may arrive here. Any other type escapes run() and ends this
          // worker thread.
          if (!TaskTypes.isSyncType(task.getTaskType())) {
            throw new IllegalArgumentException(
                "SyncTaskProcessor only process sync tasks");
          }

          // add it to the running tasks
          synchronized (runningTasks) {
            runningTasks.add(task);
          }

          // set the listener so we can get notified on task state changes.
          task.listener = SyncTaskProcessor.this;

          // execute it
          try {
            // While the listener is set, each state change backs the task up through
            // onTaskCompleted.
            task.execute();
          } catch (Exception e) {
            SdkLogger.errorWithCause(e,
                "uncaught exception on task execution.");
          }

          // clear the listener
          task.listener = null;

          // remove it from the running tasks
          synchronized (runningTasks) {
            runningTasks.remove(task);
          }

          // check state of the task, 6000 means success
          if (6000 == task.getState()) {
            // Success, cancellation and a refused retry all end the task the same way, releasing
            // its sequential key.
            finishTask(task);
            continue;
          }

          if (task.isCancelled()) {
            finishTask(task);
            continue;
          }

          if (false == task.shouldRetry()) {
            finishTask(task);
            continue;
          }

          // reset task's callback states and state before retry
          synchronized (task) {
            // finishTask is skipped on retry, so the task keeps its sequential key and waiters
            // stay blocked. Resetting the delivery states to 1 stops the old error or result being
            // replayed to a callback set later.
            task.resultState = 1;
            task.successState = 1;
            task.result = null;
            task.error = null;
            if (6000 == task.state) {
              task.state = 0;
            }
          }

          // this task should be retried, reset its cancel flag so it can run
          // again.
          task.cancelRequested = false;

          // calculate delay time for this task
          if (nextItem.getCurrentDelay() == 0) {

            // this task is going to be retried for the first time, initialize
            // its delay value
            BackoffPolicy bp =
                new ExponentialBackoff(3000, 60000, 0.5, 2);
            // The first retry gets a fresh item bounded by 3000 and 60000. Later retries call
            // reschedule() on the same item.
            nextItem = new DelayedItem<NetworkTask>(nextItem.getItem(), bp);
          } else {

            // this task should be retried again, update its delay.
            nextItem.reschedule();
          }

          // retry it later.
          delayQueue.offer(nextItem);
        } catch (InterruptedException e) {
          // An interrupt without quit() is ignored, and the worker keeps taking items.
          if (this.stopRequested) {
            break;
          }
        }
      }

      SdkLogger.verbose("end sync task processor: " + this);
    }
  }

  // tasks waiting for execution, ordered by their delay
  final DelayQueue<DelayedItem<NetworkTask>> delayQueue =
      new DelayQueue<DelayedItem<NetworkTask>>();

  // the sequential task queue for every sequential key, list means there are
  // tasks
  // waiting in
  // that queue while null means corresponding queue is working on a task
  private final Map<String, Queue<NetworkTask>> sequentialQueues =
      new HashMap<String, Queue<NetworkTask>>();

  // tasks currently running
  private final Set<NetworkTask> runningTasks =
      new HashSet<NetworkTask>();

  // worker threads
  private final SyncWorker[] workers;

  private final ApiTaskQueue listener;

}
