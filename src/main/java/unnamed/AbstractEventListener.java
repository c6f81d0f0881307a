/*
 * Each subclass registers itself in EventCenter under its event id when constructed; a later one
 * with the same id replaces an earlier one.
 */
package unnamed;

public abstract class AbstractEventListener implements EventCenter.Listener {
    public AbstractEventListener() {
        EventCenter.getInstance().listeners.put(getEventId(), this);
    }

    public abstract EventId getEventId();
}
