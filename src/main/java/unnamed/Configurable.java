/*
 * Declares read-only queries for an int mode and for enabled and visible state.
 */
package unnamed;

public interface Configurable {
    int getMode();

    boolean isEnabled();

    boolean isVisible();
}
