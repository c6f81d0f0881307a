/*
 * Contract for schedulable work ordered by priority and due time.
 */
package unnamed;

public interface PrioritizedTask extends Comparable<PrioritizedTask> {
    void setRunning(boolean z);

    boolean isRunning();

    int getPriority();

    long getTime();

    void execute();
}
