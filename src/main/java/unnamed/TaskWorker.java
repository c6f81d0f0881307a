/*
 * A thread that waits until setTask hands it a task, runs the task, reports back through the
 * executor's onWorkerFinished, and then waits again.
 */
package unnamed;

public final class TaskWorker extends Thread {
    private TaskExecutor executor;
    private Task task;
    private boolean stopRequested;

    public TaskWorker(TaskExecutor executor) {
        this.executor = executor;
        this.task = null;
        this.stopRequested = false;
    }

    public final TaskExecutor getExecutor() {
        return this.executor;
    }

    public final Task getTask() {
        return this.task;
    }

    /**
     * Null clears the task. A new task is accepted only while none is set: it is bound to this
     * worker and wakes run. A second task while one is set throws.
     */
    public final synchronized void setTask(Task task) {
        if (task == null) {
            this.task = null;
        } else if (this.task == null) {
            this.task = task;
            this.task.setScheduler(this);
            notify();
        } else {
            throw new RuntimeException("Already task running.");
        }
    }

    /**
     * Sets a flag, which run checks after each wait or task, and wakes a waiting worker.
     */
    @Override
    public final synchronized void interrupt() {
        this.stopRequested = true;
        notify();
    }

    @Override
    public final synchronized void run() {
        while (true) {
            try {
                do {
                    if (this.task == null) {
                        wait();
                    } else {
                        // The task runs while this worker's monitor is held, so setTask and
                        // interrupt calls from other threads block until it returns.
                        this.task.execute();
                        // onWorkerFinished clears the task through setTask(null) and puts this
                        // worker back in idleWorkers.
                        this.executor.onWorkerFinished(this);
                    }
                } while (!this.stopRequested);
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
