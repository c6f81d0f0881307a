package unnamed;

/**
 * Base of the objects that the editor's hubs call back (selection listeners, undo/redo state
 * listeners, command callbacks). A round of calls opens with onStart, may deliver onUpdate once the
 * hub has told everything, and closes with onStop; each hook does nothing here, so a subclass
 * overrides only the ones it needs.
 */
public abstract class CommandHandlerBase {

	public void onStart() {
	}

	public void onUpdate() {
	}

	public void onStop() {
	}
}
