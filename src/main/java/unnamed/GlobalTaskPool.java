/*
 * Runs tasks from one blocking queue on worker threads, and runs tasks that share a sequential key
 * one after another. When a sequential task finishes, the next task waiting under its key in
 * sequentialQueues moves to the main queue. The key's entry is removed once no task waits.
 * runningTasks tracks tasks in progress, so stop can flag them for cancellation while asking the
 * workers to quit.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public final class GlobalTaskPool {
    final Set<AbstractTask> runningTasks;
    final LinkedBlockingQueue<AbstractTask> taskQueue;
    /**
     * Accessed only while synchronized on the map itself.
     */
    final Map<String, Queue<AbstractTask>> sequentialQueues;
    /**
     * Only allocated here, and stop skips null slots.
     */
    final WorkerThread[] workers;

    public GlobalTaskPool(int threadCount) {
        this.taskQueue = new LinkedBlockingQueue();
        this.sequentialQueues = new HashMap();
        this.runningTasks = new HashSet();
        this.workers = new WorkerThread[threadCount];
    }

    void enqueue(AbstractTask task) {
        this.taskQueue.offer(task);
    }

    public final void stop() {
        synchronized (this) {
            for (int i = 0; i < this.workers.length; i++) {
                if (this.workers[i] != null) {
                    this.workers[i].quit();
                }
            }
            synchronized (this.runningTasks) {
                for (AbstractTask task : this.runningTasks) {
                    if (task != null) {
                        // Only sets the flag. The worker removes the task from runningTasks when
                        // execute returns.
                        task.cancelRequested = true;
                    }
                }
            }
        }
    }

    final class WorkerThread extends Thread {
        private volatile boolean quitRequested;

        WorkerThread() {
            this.quitRequested = false;
        }

        @Override
        public final void run() {
            SdkLogger.verbose("start global task processor: " + this);
            // 10 is Android's background thread priority.
            android.os.Process.setThreadPriority(10);

            while (true) {
                try {
                    // Blocks until a task arrives. quit interrupts this wait.
                    AbstractTask task = taskQueue.take();

                    synchronized (runningTasks) {
                        runningTasks.add(task);
                    }

                    try {
                        // Logs exceptions from execute so one failing task does not end the
                        // worker.
                        task.execute();
                    } catch (Exception e) {
                        SdkLogger.errorWithCause(e, "uncaught exception on task execution.");
                    }

                    synchronized (runningTasks) {
                        runningTasks.remove(task);
                    }

                    // release the next task waiting on the same sequential key
                    if (task.isSequential()) {
                        synchronized (sequentialQueues) {
                            String sequentialKey = task.getSequentialKey();
                            Queue<AbstractTask> queue = sequentialQueues.get(sequentialKey);
                            // The next waiting task goes to the back of the main queue. An empty
                            // or missing queue is removed from the map.
                            if (queue != null && !queue.isEmpty()) {
                                AbstractTask nextTask = queue.poll();
                                enqueue(nextTask);

                                SdkLogger.verbose("submit waiting task for sequentialKey=%s", sequentialKey);
                            } else {
                                sequentialQueues.remove(sequentialKey);
                            }
                        }
                    }
                    // Runs after the next task for the key has been released, so finish can
                    // overlap with that task.
                    task.finish();
                } catch (InterruptedException e) {
                    // An interrupt without quit is ignored, and the loop waits for the next task.
                    if (quitRequested) {
                        SdkLogger.verbose("end global task processor: " + this);
                        return;
                    }
                }
            }
        }

        public final void quit() {
            this.quitRequested = true;
            interrupt();
        }
    }
}
