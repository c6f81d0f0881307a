/*
 * AbstractTask.setState calls this only when a task's state actually changes.
 */
package unnamed;

public interface TaskCompletionListener {
  public void onTaskCompleted(AbstractTask task);
}
