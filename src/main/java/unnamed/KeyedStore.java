/*
 * Caches a Glyph and its RenderTask for each integer key, in one SessionEntry wrapped by SoftRef
 * inside a synchronized map. put replaces any earlier entry for the key. Both getters go through
 * lookup, which returns null when the key is absent or the wrapper yields null, so callers must
 * handle a missing entry even after a put.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyedStore {
	private Map<Integer, SoftRef>
	entries = Collections.synchronizedMap(
		new HashMap<Integer, SoftRef>()
	);

	private SessionEntry lookup(
		Integer key
	) {
		SoftRef scr = entries.get(key);
		return scr != null ? (SessionEntry)scr.get() : null;
	}

	public final void put(
		Integer key
		, Glyph v
		, RenderTask task
	) {
		SessionEntry se = new SessionEntry();
		se.value = v;
		se.task  = task;
		entries.put(key, new SoftRef(se));
	}

	public final Glyph getValue(
		Integer key
	) {
		SessionEntry e = lookup(key);
		return e != null ? (Glyph)e.value : null;
	}

	public final RenderTask getTask(
		Integer key
	) {
		SessionEntry e = lookup(key);
		return e != null ? (RenderTask)e.task : null;
	}

	class Entry {
		LoopTask task;
		Object   value;
	}

	final class SessionEntry extends Entry {
		Map<RenderKey, SoftRef<Entry>> bindings = Collections.synchronizedMap(
			new HashMap<RenderKey, SoftRef<Entry>>()
		);
	}
}
