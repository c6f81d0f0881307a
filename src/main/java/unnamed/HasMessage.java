/*
 * Exposes a message string through a single getMessage method.
 */
package unnamed;

public interface HasMessage {
    String getMessage();
}
