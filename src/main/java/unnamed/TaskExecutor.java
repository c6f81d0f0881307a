/*
 * Runs Tasks on up to maxWorkers TaskWorker threads, fed by a TaskDispatcher thread started in the
 * constructor. commit places a READY or PAUSED task in pendingTasks, and the dispatcher pulls
 * tasks through takeTask and hands each to an idle or new worker. takeTask prefers pausedTasks
 * while no HIGH priority task is running. When a task ends, onWorkerFinished returns the worker to
 * idleWorkers and requeues a task that paused while waiting to resume. runningWorkers and
 * highPriorityCount are shared across threads and are changed only under this object's lock.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskExecutor {
    protected static Object lock;

    static {
        lock = new Object();
    }

    private final int maxTasks;
    /**
     * Maps each held resource to its ResourceLock; release removes an entry once its hold count
     * falls to 0.
     */
    private HashMap<Object, ResourceLock> refCounts;
    private Object sentinel;
    private ExecutorTaskQueue pendingTasks;
    private ExecutorTaskQueue pausedTasks;
    protected volatile boolean stopped;
    protected Queue<TaskWorker> runningWorkers;
    protected BlockingQueue<TaskWorker> idleWorkers;
    private int maxWorkers;
    /**
     * Counts HIGH priority tasks handed to workers and not yet finished; while it is above 0,
     * takeTask leaves pausedTasks untouched.
     */
    protected int highPriorityCount;
    private TaskDispatcher dispatcher;

    public TaskExecutor() {
        this.maxTasks = 3;
        this.refCounts = new HashMap<Object, ResourceLock>();
        this.sentinel = new Object();
        this.pendingTasks = new ExecutorTaskQueue();
        this.pausedTasks = new ExecutorTaskQueue();
        this.stopped = false;
        this.runningWorkers = new LinkedList<TaskWorker>();
        this.idleWorkers = new LinkedBlockingQueue<TaskWorker>();
        this.maxWorkers = 3;
        this.highPriorityCount = 0;
        this.dispatcher = new TaskDispatcher(this);
        this.dispatcher.start();
    }

    private synchronized void onStateChanged() {
    }

    public final void shutdown() {
        // Setting stopped first makes commit ignore new tasks and makes the dispatcher loop
        // return.
        this.stopped = true;
        LinkedList<TaskWorker> workers;
        synchronized (this) {
            // The list is copied under the lock so that workers removing themselves in
            // onWorkerFinished do not disturb the iteration.
            workers = new LinkedList<TaskWorker>(this.runningWorkers);
        }
        for (TaskWorker worker : workers) {
            Task task = worker.getTask();
            if (task != null) {
                // Waits on each running task's result before the timed wait below.
                task.awaitResult();
            }
        }
        // Wait up to ten seconds for the running workers to finish.
        long begin = System.currentTimeMillis();
        while (this.runningWorkers.size() > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if ((System.currentTimeMillis() - begin) > 1000 * 10) {
                break;
            }
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final int getMaxWorkers() {
        return this.maxWorkers;
    }

    protected final boolean hasHighPriorityRunning() {
        return this.highPriorityCount != 0;
    }

    protected final TaskWorker createWorker() {
        TaskWorker worker = new TaskWorker(this);
        worker.start();
        return worker;
    }

    public final void commit(Task task) {
        commit(task, false);
    }

    /**
     * Identical to commit(task): both call commit with unique set to false.
     */
    public final void submit(Task task) {
        commit(task, false);
    }

    /**
     * With unique, every running task of the same name is cancelled (two null names count as
     * equal), and the flag is passed on to the queue. A task already bound to an executor, or in
     * any state other than PAUSED or READY, throws RuntimeException; after shutdown the call does
     * nothing.
     */
    public final synchronized void commit(Task task, boolean unique) {
        if (!this.stopped) {
            if (task.getExecutor() != null) {
                throw new RuntimeException("The task already commit to a task executor.");
            }
            if (task.getState() == TaskState.PAUSED || task.getState() == TaskState.READY) {
                if (unique) {
                    for (TaskWorker worker : this.runningWorkers) {
                        Task runTask = worker.getTask();
                        if (runTask != null && (runTask.getName() == null
                                ? task.getName() == null
                                : runTask.getName().equals(task.getName()))) {
                            runTask.cancel();
                        }
                    }
                }
                task.setExecutor(this);
                this.pendingTasks.enqueue(task, unique);
                onStateChanged();
                return;
            }
            throw new RuntimeException("The state of commit task is illegal.");
        }
    }

    protected final synchronized void retain(Task task) {
        // retain only adds the sentinel to the task's signalQueue, and release ignores the
        // sentinel, so refCounts is never touched for it.
        task.signalQueue.add(this.sentinel);
    }

    protected final synchronized void onWorkerFinished(TaskWorker worker) {
        Task task = worker.getTask();
        task.setScheduler(null);

        // The check against 0 keeps the count from going negative.
        if (task.priority == TaskPriority.HIGH && this.highPriorityCount != 0) {
            this.highPriorityCount--;
        }
        worker.setTask(null);
        this.runningWorkers.remove(worker);
        this.idleWorkers.add(worker);
        // A task that paused while marked waitingResume is queued in pausedTasks, where takeTask
        // picks it ahead of pending tasks; clearing the flag means it is requeued only once.
        if (task.getState() == TaskState.PAUSED && task.waitingResume) {
            this.pausedTasks.enqueue(task, true);
            task.waitingResume = false;
        }
        onStateChanged();
    }

    /**
     * The dispatcher uses the new limit the next time it decides whether to create a worker;
     * workers already created are kept.
     */
    public final void setMaxWorkers(int maxWorkers) {
        this.maxWorkers = maxWorkers;
    }

    protected final synchronized void release(Object target) {
        if (!(target == null || target == this.sentinel)) {
            ResourceLock lock = this.refCounts.get(target);
            // The assert runs only with assertions enabled; otherwise the null check below covers
            // a missing entry.
            assert lock != null;
            if (lock != null) {
                lock.release();
                if (lock.getHoldCount() == 0) {
                    this.refCounts.remove(target);
                    // The entry is removed once no holder remains, before waiting users are
                    // dispatched.
                    lock.dispatchWaiting();
                }
            }
        }
    }

    /**
     * Paused tasks are polled without waiting, and only while no HIGH priority task is running. If
     * that yields nothing, pendingTasks is polled with the timeout, which is 500 when the
     * dispatcher calls.
     */
    protected final Task takeTask(long timeout) {
        Task task = null;
        if (!hasHighPriorityRunning()) {
            task = this.pausedTasks.poll(0);
        }
        return task == null ? this.pendingTasks.poll(timeout) : task;
    }
}
