package unnamed;

import java.util.ArrayList;

/**
 * The components that an editor view carries beside its tools (selection overlay, preview
 * refresher, command observers), looked up by their class.
 */
public final class OverlayManager {
	/** The view whose components these are. */
	private final EditorView owner;
	private final ArrayList<Object> components = new ArrayList<Object>();

	public OverlayManager(final EditorView owner) {
		this.owner = owner;
	}

	/** Adds a component; a second one of the same class stands behind the first in look-ups. */
	public final void add(final Object component) {
		if (component != null && !components.contains(component)) {
			components.add(component);
		}
	}

	/** The first component that is an instance of the given type, or null. */
	public final <T> T getOverlay(final Class<T> type) {
		for (final Object component : components) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
		}
		return null;
	}

	public final <T> T getObserver(final Class<T> type) {
		return getOverlay(type);
	}

	public final <T> T getComponent(final Class<T> type) {
		return getOverlay(type);
	}

	/** Refreshes every component that shows state, after the tool or the selection changed. */
	public final void refreshViews() {
		for (final Object component : new ArrayList<Object>(components)) {
			if (component instanceof Refreshable) {
				((Refreshable) component).refresh();
			}
		}
	}
}
