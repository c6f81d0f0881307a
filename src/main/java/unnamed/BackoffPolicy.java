/*
 * Supplies the smallest and largest retry delay for a failed task.
 */
package unnamed;

public interface BackoffPolicy {
  public long getMinDelay();
  public long getMaxDelay();
}
