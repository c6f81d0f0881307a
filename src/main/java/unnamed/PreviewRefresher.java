package unnamed;

import java.util.ArrayList;

/**
 * Keeps the undo and redo controls in step with the editor's command history. After each change
 * every listener hears onStart, then onRedo with whether anything can be undone and the last
 * command, then setChecked with whether anything can be redone, then onUpdate and onStop.
 */
public final class PreviewRefresher implements Refreshable {
	public interface Listener {
		void onStart();

		void onRedo(boolean canUndo, SlideCommand lastCommand);

		void setChecked(boolean canRedo);

		void onUpdate();

		void onStop();
	}

	private final EditorView owner;
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public PreviewRefresher(final EditorView owner) {
		this.owner = owner;
	}

	public final void register(final Listener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/** Drops every listener, before a toolbar registers its own again. */
	public final void reset() {
		listeners.clear();
	}

	public final void refreshPreview() {
		notifyListeners(owner.getActionManager().getLastCommand());
	}

	private void notifyListeners(final SlideCommand lastCommand) {
		final CommandHistory history = owner.getActionManager();
		final boolean canUndo = history.canUndo();
		final boolean canRedo = history.canRedo();
		for (final Listener listener : new ArrayList<Listener>(listeners)) {
			listener.onStart();
			listener.onRedo(canUndo, lastCommand);
			listener.setChecked(canRedo);
			listener.onUpdate();
			listener.onStop();
		}
	}

	/**
	 * After the tool or the selection changed (another slide shown, a tap in a text box), the
	 * controls' state is refreshed with no command: the last command's slide was followed when it
	 * ran, and following it again would take the editor back from the slide now shown.
	 */
	@Override
	public final void refresh() {
		notifyListeners(null);
	}
}
