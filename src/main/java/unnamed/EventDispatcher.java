/*
 * Forwards each dispatched event to one replaceable public listener and drops events while that
 * listener is null.
 */
package unnamed;

public final class EventDispatcher {
    public EventListener listener;

    public EventDispatcher(EventListener listener) {
        this.listener = listener;
    }

    public void dispatch(Event event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
