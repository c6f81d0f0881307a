/*
 * A one-method listener, called to report that a task has completed.
 */
package unnamed;

public interface TaskCallback {
    void onTaskComplete();
}
