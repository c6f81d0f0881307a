/*
 * Lifecycle states of a Task; commit accepts only READY and PAUSED.
 */
package unnamed;

public enum TaskState {
    READY,
    CANCELED,
    PAUSED,
    RUNNING,
    FINISHED,
    EXCEPTION
}
