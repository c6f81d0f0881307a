/*
 * Declares the single callback through which listeners receive dispatched Event objects.
 */
package unnamed;

public interface EventListener {
    void onEvent(Event event);
}
