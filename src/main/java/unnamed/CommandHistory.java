/*
 * Keeps bounded undo and redo stacks of SlideCommand for an EditorView. executeCommand runs a
 * command that can execute, stores it for undo when it is modified and recordable, and clears the
 * redo stack unless the command is one of the exempt types. undo and redo move one recordable
 * command between the stacks and run it, then notify the CommandObserverHub overlay and refresh
 * the views.
 */
package unnamed;

import java.util.Stack;

/**
 * 实现undo back功能.
 */

public final class CommandHistory {
	
	private EditorView serviceContainer;
	private Stack<SlideCommand> undoStack;
	private Stack<SlideCommand> redoStack;
	private int maxHistory;
	private SlideCommand lastCommand;

	public CommandHistory(EditorView sc) {
		serviceContainer = sc;
		undoStack = new Stack<SlideCommand>();
		redoStack = new Stack<SlideCommand>();
		maxHistory = 20;
		lastCommand = null;
	}

	/**
	 * Each overlay is optional; a missing PreviewRefresher or CommandObserverHub is skipped.
	 */
	private void refreshViews() {
		PreviewRefresher refresher = serviceContainer
				.getOverlayManager().getOverlay(
						PreviewRefresher.class);
		if (refresher != null) {
			refresher.refreshPreview();
		}

		CommandObserverHub obv = serviceContainer
				.getOverlayManager().getOverlay(
						CommandObserverHub.class);
		if (obv != null) {
			obv.refreshCallbacks();
		}
	}

	public final SlideCommand getLastCommand() {
		return lastCommand;
	}

	public final void executeCommand(SlideCommand cmd) {
		if (cmd.canExecute()) {
			cmd.execute();

			if (cmd.isRecordable()) {
				lastCommand = cmd;
			}

			// The listed types leave redo history intact, so a TextEditCommand run after an undo
			// still leaves the undone command redoable; any other command clears it.
			if (!(cmd instanceof NoteTextSetCommand)
					&& !(cmd instanceof TextEditCommand)
					&& !(cmd instanceof ShapeMoveCommand)
					&& !(cmd instanceof SlideUndoCommand)
					&& !(cmd instanceof SlideRedoCommand)
					&& !(cmd instanceof PictureCopy)
					&& !(cmd instanceof TextRangeEraser)
                    && !(cmd instanceof ChartCommand)
					&& !(cmd instanceof PictureCommand) && !redoStack.empty()) {
				redoStack.clear();
			}

			// NoteTextSetCommand is never stored for undo, even when modified and recordable.
			if (!(cmd instanceof NoteTextSetCommand) 
					&& cmd.isModified() && cmd.isRecordable()) {
				undoStack.push(cmd);
				// Stack extends Vector, so index 0 is the oldest entry: the 21st push makes the
				// size 21, and dropping the bottom brings it back to 20.
				if (undoStack.size() > maxHistory) {
					undoStack.remove(0);
				}
			}

			// SlideListCommand observers get a redo notification on first execute as well as on redo.
			if (cmd instanceof SlideListCommand) {
				CommandObserverHub obv = serviceContainer
						.getOverlayManager().getOverlay(
								CommandObserverHub.class);
				if (obv != null) {
					obv.notifyRedo(cmd);
				}
				refreshViews();
			}
		}
	}

	/** Runs the command and records it, as executeCommand does. */
	public final void push(SlideCommand cmd) {
		executeCommand(cmd);
	}

	public final void setLastCommand(SlideCommand lst) {
		lastCommand = lst;
	}

	public final boolean canUndo() {
		return undoStack.size() != 0;
	}

	public final void undo() {
		SlideCommand cmd = null;

		// Non-recordable entries popped on the way still go onto the redo stack without being
		// undone.
		while (!undoStack.empty()) {
			cmd = undoStack.pop();

			redoStack.push(cmd);

			if (cmd.isRecordable()) {
				cmd.undo();
				lastCommand = cmd;
				break;
			}
		}

		// 通知观察者已经执行了undo操作.
		CommandObserverHub obv = serviceContainer
				.getOverlayManager().getOverlay(
						CommandObserverHub.class);
		// cmd is null when the stack was empty, and observers are told anyway.
		if (obv != null) {
			obv.notifyUndo(cmd);
		}
		refreshViews();
	}

	public final boolean canRedo() {
		return redoStack.size() != 0;
	}

	public final void redo() {
		SlideCommand cmd = null;

		while (!redoStack.empty()) {
			cmd = redoStack.pop();

			undoStack.push(cmd);

			if (cmd.isRecordable()) {
				cmd.execute();
				// After re-running, the context's current shape is locked against move, resize and
				// edit.
				cmd.lockShape();
				lastCommand = cmd;
				break;
			}
		}

		// 通知观察者已经执行了redo操作.
		CommandObserverHub obv = serviceContainer
				.getOverlayManager().getOverlay(
						CommandObserverHub.class);
		if (obv != null) {
			obv.notifyRedo(cmd);
		}
		refreshViews();
	}
}
