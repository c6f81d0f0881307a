package unnamed;

import android.os.Process;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Processes non-sync tasks, whether sequential or not. If a task's type
 * changes during execution, it is routed again through the
 * {@link ApiTaskQueue}.
 */
public final class TaskProcessor {

  /**
   * a working thread. this is where task are really done.
   */
  final class TaskWorker extends Thread {

    /**
     * tell this worker to stop
     */
    public final void quit() {
      this.stopRequested = true;
      this.interrupt();
    }

    @Override
    public final void run() {
      SdkLogger.verbose("start task processor: " + this);
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      while (!this.stopRequested) {
        try {

          // get a task
          NetworkTask currentTask = TaskProcessor.this.queue.take();

          TaskProcessor processor = TaskProcessor.this;
          // The type is captured before execution so that a change can be detected afterwards.
          int oldTaskType = currentTask.getTaskType();
          // A sync-typed task escapes run() with this exception and ends the worker.
          if (TaskTypes.isSyncType(oldTaskType)) {
            throw new IllegalArgumentException(
                "TaskProcessor can not process sync tasks");
          }

          synchronized (processor.runningTasks) {
            processor.runningTasks.add(currentTask);
          }

          // now, we can safely execute the task
          try {
            // Exceptions are only logged, so the task still leaves runningTasks and releases its
            // key below.
            currentTask.execute();
          } catch (Exception e) {
            SdkLogger.errorWithCause(e,
                "uncaught exception on task execution.");
          }

          synchronized (processor.runningTasks) {
            processor.runningTasks.remove(currentTask);
          }

          // determines whether task should be rerouted
          int newTaskType = currentTask.getTaskType();
          boolean reroute = false;
          // A cancelled task is never rerouted, even if its type changed. A task switching to a
          // sync type is backed up before routing.
          if (!currentTask.isCancelled() && oldTaskType != newTaskType) {
            if (TaskTypes.isSyncType(newTaskType)) {
              // backup task to file if its new type is sync type.
              TaskRegistry.backupTask(currentTask);
            }
            reroute = true;
          }

          // do necessary process according the nature of the task
          if (currentTask.isSequential()) {

            // lock the sequential key and find out if some tasks of same key
            // are waiting
            synchronized (processor.sequentialQueues) {
              // The key is released even for a rerouted task, so the rerouted task must compete
              // for it again through submit.
              final String sk = currentTask.getSequentialKey();
              Queue<NetworkTask> queue = processor.sequentialQueues.get(sk);
              if (null == queue || queue.isEmpty()) {

                // no task of same key is waiting, simply remove the residual
                processor.sequentialQueues.remove(sk);
              } else {

                // some tasks of same key are waiting, submit the earliest to
                // executor
                NetworkTask next = queue.poll();
                // The map entry is kept, so the key stays held by the waiter just enqueued.
                processor.enqueue(next);
                SdkLogger.verbose("submit waiting task for sequentialKey=%s", sk);
              }
            }
          }

          if (reroute) {
            // A rerouted task stays in the queue's task map; only finished tasks are removed.
            processor.listener.routeTask(currentTask);
          } else {
            processor.listener.remove(currentTask);
          }
        } catch (InterruptedException e) {
          if (this.stopRequested) {
            break;
          }
          // An interrupt without quit() only restarts the loop.
          continue;
        }
      }

      SdkLogger.verbose("end task processor: " + this);
    }

    private volatile boolean stopRequested = false;
  }

  /**
   * @param workers
   *          - number of processing threads
   * @param listener
   *          - accepts finish notification
   */
  public TaskProcessor(int workers, ApiTaskQueue listener) {
    this.listener = listener;
    this.workers = new TaskWorker[workers];
  }

  /**
   * submit a task for execution. this method will do different operations
   * depends on whether a task is sequential or not. for sequential tasks, if a
   * task with same sequence key is under processing, current one will be added
   * to a waiting queue with same sequence key.
   *
   * @param t
   *          - the task to execute
   */
  public final void submit(NetworkTask t) {
    // A map entry means a task with this key is queued or running. Its value stays null until a
    // second task with that key arrives.
    if (t.isSequential()) { // for sequential tasks, we need to acquire the
                            // sequential key's lock
      synchronized (this.sequentialQueues) {
        final String sk = t.getSequentialKey();
        if (this.sequentialQueues.containsKey(sk)) {

          // another task of same sequential key is in progress, put the task and
          // wait
          Queue<NetworkTask> queue = this.sequentialQueues.get(sk);
          // A null value is only the in-flight placeholder, so the first waiter creates the list.
          if (null == queue) {
            queue = new LinkedList<NetworkTask>();
          }

          queue.add(t);
          this.sequentialQueues.put(sk, queue);
          SdkLogger.verbose(
              "task for sequentialKey = %s is in flight, putting on hold.", sk);
        } else {

          // no other sequential task is in progress, make a placeholder, submits
          // the task for
          // execution
          this.sequentialQueues.put(sk, null);
          this.enqueue(t);
        }
      }
    } else {
      this.enqueue(t);
    }
  }

  /**
   * start all threads which processes tasks in preset. this method could be
   * called multiply times in which case all previously started threads will
   * stopped and re-create new threads.
   */
  public final void start() {
    synchronized (this) {
      // Stopping first means repeated starts never leave old workers taking from the shared queue.
      this.stop();
      for (int i = 0; i < this.workers.length; ++i) {
        TaskWorker worker = new TaskWorker();
        this.workers[i] = worker;
        worker.start();
      }
    }
  }

  /**
   * stop all working threads. tasks running will be cancelled.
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
            // Tasks observe this flag through isCancelled(). A cancelled task is then never
            // rerouted.
            task.cancelRequested = true;
          }
        }
      }
    }
  }

  /**
   * the unique entry for task processor to put a newly ready task
   *
   * @param task
   *          - newly ready task
   */
  private void enqueue(NetworkTask task) {
    // The queue is unbounded, so offer never rejects a task.
    this.queue.offer(task);
  }

  // tasks are taken by free worker thread to execute
  final LinkedBlockingQueue<NetworkTask> queue =
      new LinkedBlockingQueue<NetworkTask>();

  // the sequential task queue for every sequential key, list means there are
  // tasks waiting in
  // that queue while null means corresponding queue is working on a task
  private final Map<String, Queue<NetworkTask>> sequentialQueues =
      new HashMap<String, Queue<NetworkTask>>();

  // tasks currently running
  private final Set<NetworkTask> runningTasks =
      new HashSet<NetworkTask>();

  // worker threads
  private final TaskWorker[] workers;

  // accepts finish notification
  private final ApiTaskQueue listener;
}
