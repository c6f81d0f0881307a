package unnamed;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A TaskQueue backed by a GlobalTaskPool with two worker threads.
 */
public final class SequentialTaskQueue extends TaskQueue<AbstractTask> {

  /**
   * Sequential tasks whose key is already in the map wait in that key's queue. Otherwise the key
   * gets a null placeholder and the task goes straight to the pool.
   */
  @Override
  protected final void dispatch(AbstractTask task) {
    GlobalTaskPool processor = this.processor;
    if (task.isSequential()) { // for sequential tasks, we need to acquire the
                               // sequential key's lock
      synchronized (processor.sequentialQueues) {
        final String sk = task.getSequentialKey();
        if (processor.sequentialQueues.containsKey(sk)) {

          // another task of same sequential key is in progress, put the task and
          // wait
          Queue<AbstractTask> queue = processor.sequentialQueues.get(sk);
          // A null value only marks the key as in flight, so the first waiter creates the list.
          if (null == queue) {
            queue = new LinkedList<AbstractTask>();
          }

          queue.add(task);
          processor.sequentialQueues.put(sk, queue);
          SdkLogger.verbose(
              "task for sequentialKey = %s is in flight, putting on hold.", sk);
        } else {

          // no other sequential task is in progress, make a placeholder, submits
          // the task for execution
          processor.sequentialQueues.put(sk, null);
          processor.enqueue(task);
        }
      }
    } else {
      processor.enqueue(task);
    }
  }

  @Override
  protected final void onStart() {
    GlobalTaskPool processor = this.processor;
    // Holding the pool's lock keeps two concurrent starts from interleaving writes to the worker
    // array.
    synchronized (processor) {
      processor.stop();
      for (int i = 0; i < processor.workers.length; ++i) {
        GlobalTaskPool.WorkerThread worker = processor.new WorkerThread();
        processor.workers[i] = worker;
        worker.start();
      }
    }
  }

  @Override
  protected final void onStop() {
    this.processor.stop();
  }

  private final GlobalTaskPool processor = new GlobalTaskPool(2);
}
