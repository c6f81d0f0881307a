package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * this task queue manages requests for one server and session.
 */
public class ApiTaskQueue extends TaskQueue {

  public ApiTaskQueue() {
    // The defaults are 3 plain, 3 bulk, 1 sync plain and 1 sync bulk worker.
    this(3, 3, 1, 1);
  }

  /**
   * construct the task queue with given params
   *
   * @param normalWorkers
   *          - number of workers for normal processor
   * @param massiveWorkers
   *          - number of workers for massive processor
   * @param syncNormalWorkers
   *          - number of workers for sync normal processor
   * @param syncMassiveWorkers
   *          - number of workers for sync massive processor
   */
  public ApiTaskQueue(int normalWorkers, int massiveWorkers,
      int syncNormalWorkers, int syncMassiveWorkers) {
    this.plainProcessor = new TaskProcessor(normalWorkers, this);
    this.bulkProcessor = new TaskProcessor(massiveWorkers, this);
    this.syncPlainProcessor = new SyncTaskProcessor(syncNormalWorkers, this);
    this.syncBulkProcessor = new SyncTaskProcessor(syncMassiveWorkers, this);
  }

  /**
   * get current server we interacting with
   */
  public final String getServer() {
    return this.server;
  }

  /**
   * get current session we interacting with
   */
  public final Session getSession() {
    return this.session;
  }

  public final void configure(String server, Session session) {
    // These asserts run only when assertions are enabled. Otherwise NetworkTask rejects an empty
    // server or a null session when the task executes.
    assert !TextUtils.isEmpty(server);
    assert null != session;
    this.server = server;
    this.session = session;
  }

  /**
   * start the dispatcher and all processors.
   */
  @Override
  protected final void onStart() {

    // start dispatcher
    this.dispatcher = new NetworkTaskDispatcher(this.queue, this);
    this.dispatcher.start();

    this.plainProcessor.start();
    this.bulkProcessor.start();

    this.syncPlainProcessor.start();
    this.syncBulkProcessor.start();

    // restore unfinished sync tasks in background
    new Thread(new Runnable() {
      @Override
      public final void run() {
        // loaded is guarded by loadLock, so restoring happens once per queue across restarts. A
        // null result leaves it to be retried on the next start.
        synchronized (loadLock) {
          if (false == loaded) {
            List<NetworkTask> tasks =
                TaskRegistry.restoreTasks(
                    server, session.getUser().userid);
            if (null != tasks) {
              for (NetworkTask task : tasks) {
                routeTask(task);
              }
              loaded = true;
            }
          }
        }
      }
    }).start();
  }

  /** Hands the task to the processor for its type and returns it, for its id. */
  public final NetworkTask routeTask(NetworkTask task) {
    int type = task.getTaskType();
    switch (type) {
    // Codes 1 and 2 are plain and bulk. 268435457 and 268435458 are the same codes with the sync
    // bit 0x10000000 set.
    case 1:
      this.plainProcessor.submit(task);
      break;
    case 2:
      this.bulkProcessor.submit(task);
      break;
    case 268435457:
      this.syncPlainProcessor.submit(task);
      break;
    case 268435458:
      this.syncBulkProcessor.submit(task);
      break;
    default:
      // Any other type code throws to the caller, the dispatcher or a worker.
      throw new IllegalArgumentException("unknown task execute type");
    }
    return task;
  }

  @Override
  protected final void onStop() {
    // The dispatcher is null if the queue was never started.
    if (null != this.dispatcher) {
      this.dispatcher.quit();
    }
    this.plainProcessor.stop();
    this.bulkProcessor.stop();
    this.syncPlainProcessor.stop();
    this.syncBulkProcessor.stop();
  }

  @Override
  protected final void dispatch(AbstractTask task) {
    NetworkTask t = (NetworkTask) task;
    // Tasks go to the dispatcher thread first, which resolves file keys before routing.
    this.queue.offer(t);
  }

  private NetworkTaskDispatcher dispatcher;

  // those processors are where tasks are actually executing
  private final TaskProcessor plainProcessor;
  private final TaskProcessor bulkProcessor;

  private final SyncTaskProcessor syncPlainProcessor;
  private final SyncTaskProcessor syncBulkProcessor;

  // the server and session we will send request to
  volatile String server;
  volatile Session session;

  // tell whether unfinished sync tasks has been loaded or not
  boolean loaded = false;
  Object loadLock = new Object();

  // submit new task to this queue, then tasks are handled by
  // TaskDispatcher
  // and put into corresponding processor for processing.
  private final LinkedBlockingQueue<NetworkTask> queue =
      new LinkedBlockingQueue<NetworkTask>();
}
