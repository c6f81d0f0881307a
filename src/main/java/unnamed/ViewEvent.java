/*
 * Mutable pair of an event id and a type; the type starts as UNKNOW until set.
 */
package unnamed;

public final class ViewEvent {
	private int eventId;
	private EventType type = EventType.UNKNOW;

	public final EventType getType() {
		return type;
	}

	public final int getEventId() {
		return eventId;
	}

	public final void setType(EventType value) {
		type = value;
	}

	public final void setEventId(int value) {
		eventId = value;
	}
}
