/*
 * Holds a blocking FIFO of tasks plus a name index. enqueue, under the object's lock, either
 * replaces a queued task of the same name or throws, and puts high-priority tasks at the head.
 * poll waits up to a timeout, then drops the returned task's name from the index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ExecutorTaskQueue {
    LinkedBlockingQueue<Task> queue;
    private HashMap<String, Task> tasksByName;

    public ExecutorTaskQueue() {
        this.queue = new LinkedBlockingQueue<Task>();
        this.tasksByName = new HashMap<String, Task>();
    }

    /**
     * With unique false, an existing task of that name makes this throw TaskException, leaving
     * queue and index unchanged.
     */
    public final synchronized void enqueue(Task task, boolean unique) {
        Task exist = this.tasksByName.get(task.getName());
        if (exist != null) {
            if (unique) {
                this.tasksByName.remove(task.getName());
                this.queue.remove(exist);
            } else {
                throw new TaskException(exist.toString());
            }
        }
        this.tasksByName.put(task.getName(), task);
        if (task.priority == TaskPriority.HIGH) {
            // High-priority tasks go to the head of the queue.
            List<Task> taskQueue = new ArrayList<>();
            // The queue is copied, cleared and refilled with the new task first, so earlier tasks
            // keep their order: [A, B] plus HIGH task C gives [C, A, B].
            taskQueue.addAll(this.queue);
            this.queue.clear();
            this.queue.add(task);
            for (int i = 0; i < taskQueue.size(); i++) {
                this.queue.add(taskQueue.get(i));
            }
        } else if (task.priority == TaskPriority.NORMAL) {
            this.queue.add(task);
        }
    }

    public final Task poll(long timeout) {
        Task task = null;
        try {
            // Waits outside the lock, so enqueue can run while a poller blocks; on interrupt the
            // trace is printed and null returned.
            task = this.queue.poll(timeout, TimeUnit.MILLISECONDS);
            if (task != null) {
                synchronized (this) {
                    // A task of the same name queued since stays under its name.
                    if (this.tasksByName.get(task.getName()) == task) {
                        this.tasksByName.remove(task.getName());
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return task;
    }
}
