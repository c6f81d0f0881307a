package unnamed;

/**
 * Puts a new selection on a text tool (a caret moved by the arrow keys, a selected word or the
 * whole text) without changing the text, so it leaves the undo and redo history as they are.
 */
public final class TextEditCommand extends SlideCommand {
	private final NodeRange selection;

	public TextEditCommand(final CommandHandler handler, final NodeRange selection) {
		super(handler);
		this.selection = selection;
	}

	@Override
	public final boolean isModified() {
		return false;
	}

	@Override
	public final boolean isRecordable() {
		return false;
	}

	@Override
	public final void execute() {
		if (selection != null && getContext() instanceof TextSelectTool)
			((TextSelectTool) getContext()).setTextSelection(selection);
	}
}
