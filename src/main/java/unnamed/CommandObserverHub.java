package unnamed;

import java.util.ArrayList;

/**
 * Tells the registered callbacks about each command that the command history redoes or undoes,
 * so that the slide list and the views follow the document.
 */
public final class CommandObserverHub {
	public interface CommandCallback {
		void onStart();

		/**
		 * Follows a command that was taken back (the slide list takes out the slide that an
		 * insertion added).
		 *
		 * @param isMatched
		 *            true when the command was carried out, false when the history held no
		 *            recordable command
		 */
		void onRedo(boolean isMatched, SlideCommand cmd);

		/** Follows a command that was carried out, the first time or again (the list adds the slide). */
		void onUndo(boolean isMatched, SlideCommand cmd);

		void onStop();
	}

	private final ArrayList<CommandCallback> callbacks = new ArrayList<CommandCallback>();
	private boolean started;

	public final void register(final CommandCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	private void start() {
		if (!started) {
			started = true;
			for (final CommandCallback callback : new ArrayList<CommandCallback>(callbacks)) {
				callback.onStart();
			}
		}
	}

	private static boolean isMatched(final SlideCommand cmd) {
		return cmd != null && cmd.isRecordable();
	}

	public final void notifyRedo(final SlideCommand cmd) {
		start();
		for (final CommandCallback callback : new ArrayList<CommandCallback>(callbacks)) {
			callback.onUndo(isMatched(cmd), cmd);
		}
	}

	public final void notifyUndo(final SlideCommand cmd) {
		start();
		for (final CommandCallback callback : new ArrayList<CommandCallback>(callbacks)) {
			callback.onRedo(isMatched(cmd), cmd);
		}
	}

	/** Ends the round of notifications that the last redo or undo began. */
	public final void refreshCallbacks() {
		if (started) {
			started = false;
			for (final CommandCallback callback : new ArrayList<CommandCallback>(callbacks)) {
				callback.onStop();
			}
		}
	}
}
