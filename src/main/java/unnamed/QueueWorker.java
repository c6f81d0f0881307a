/*
 * Holds a priority task queue and a task thread side by side.
 */
package unnamed;

public final class QueueWorker {
    public PriorityTaskQueue queue;
    public TaskThread thread;
}
