/*
 * Stores view events by id, keeping the first event registered for each id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ViewEventRegistry {
	/**
	 * Registered events by event id.
	 */
	private Map<Integer, ViewEvent> events = new HashMap<Integer, ViewEvent>();
	
	/**
	 * A duplicate id is ignored, so the earlier event stays registered. findEvent returns null for
	 * an unknown id.
	 */
	public final void register(ViewEvent event) {
		ViewEvent target = events.get(event.getEventId());
		if (target == null) {
			events.put(event.getEventId(), event);
		}
	}
	
	public final ViewEvent findEvent(int eventId) {
		return events.get(eventId);
	}
}
