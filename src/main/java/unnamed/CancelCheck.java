/*
 * Lets a caller poll whether a running operation should stop.
 */
package unnamed;

public interface CancelCheck {
    boolean isCancelled();
}
