/*
 * A process-wide table that maps each event id to one listener. dispatch forwards the caller's
 * result array and its arguments to that listener, and ids with no listener are ignored.
 */
package unnamed;

import java.util.HashMap;

public final class EventCenter {
    public interface Listener {
        void onEvent(Object[] result, Object[] params);
    }

    HashMap<EventId, Listener> listeners = new HashMap<EventId, Listener>();

    private static EventCenter instance = null;

    public static EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public final void dispatch(Object[] result, EventId id, Object... params) {
        Listener l = listeners.get(id);
        if (l != null) {
            l.onEvent(result, params);
        }
    }

}
