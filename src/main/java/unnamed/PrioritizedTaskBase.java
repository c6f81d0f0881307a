/*
 * Default task whose execute runs doExecute and leaves running true only if doExecute returns
 * true. PriorityTaskQueue reads that flag to decide whether to keep the task queued.
 */
package unnamed;

public class PrioritizedTaskBase implements PrioritizedTask {
    /**
     * Due time, which the queue compares with SystemClock.uptimeMillis.
     */
    public long time;
    private int priority;
    private volatile boolean running;

    protected boolean doExecute() {
        return false;
    }

    public final void setRunning(boolean z) {
        this.running = z;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void execute() {
        this.running = false;
        if (doExecute()) {
            this.running = true;
        }
    }

    /**
     * Higher priority sorts first, and equal priorities sort by earlier time. Example: this
     * priority 5 against 3 gives 3 - 5 = -2, so this task comes first.
     */
    public int compareTo(PrioritizedTask uploadTask) {
        int i;
        int priority = uploadTask.getPriority();
        if (priority == this.priority) {
            i = (int) (this.time - uploadTask.getTime());
        } else {
            i = priority - this.priority;
        }
        return i;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final long getTime() {
        return this.time;
    }
}
