package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * The only thread that assigns tasks to workers. It checks stopped at least every 500 ms, because
 * takeTask waits that long.
 */
public final class TaskDispatcher extends Thread {
    private TaskExecutor executor;

    public TaskDispatcher(TaskExecutor executor) {
        this.executor = executor;
    }

    /**
     * Thread.interrupt is a no-op here, so the blocking polls in run are never interrupted.
     */
    @Override
    public final void interrupt() {
    }

    @Override
    public final synchronized void run() {
        while (true) {
            if (!this.executor.stopped) {
                try {
                    Task task = this.executor.takeTask(500);
                    if (task != null) {
                        TaskWorker worker = this.executor.idleWorkers.poll();
                        // Blocks until a worker is found. A new worker is created while fewer than
                        // maxWorkers are running; otherwise it waits for an idle one in 500 ms
                        // steps.
                        while (worker == null) {
                            if (worker == null) {
                                if (this.executor.runningWorkers.size() < this.executor.getMaxWorkers()) {
                                    worker = this.executor.createWorker();
                                } else {
                                    worker = this.executor.idleWorkers.poll(500L, TimeUnit.MILLISECONDS);
                                }
                            }
                        }
                        // Counted before the worker can run the task, under the lock that
                        // onWorkerFinished takes to uncount it: a task that ended first left the
                        // count raised for good, so every normal task after it paused and its
                        // caller got the bitmap unrendered (a slide's page image all black).
                        synchronized (this.executor) {
                            this.executor.runningWorkers.add(worker);
                            if (task.priority == TaskPriority.HIGH) {
                                this.executor.highPriorityCount++;
                            }
                        }
                        worker.setTask(task);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }
}
