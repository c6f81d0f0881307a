package unnamed;

/**
 * Tasks sort by priority, then time. After execute, isRunning true keeps the task queued.
 */
public interface UploadTask3 extends Comparable<UploadTask3> {
    void setRunning(boolean z);

    boolean isRunning();

    int getPriority();

    long getTime();

    void execute();
}
