package unnamed;

/**
 * Puts the caret at the text position under a point of the slide (in the hit tester's raw
 * units), as dragging the insertion handle does. It changes no text, so it leaves the undo and
 * redo history as they are.
 */
public final class ChartCommand extends SlideCommand {
	private final int x;
	private final int y;

	public ChartCommand(final CommandHandler handler, final int x, final int y) {
		super(handler);
		this.x = x;
		this.y = y;
	}

	@Override
	public final boolean isModified() {
		return false;
	}

	@Override
	public final boolean isRecordable() {
		return false;
	}

	/** A point over no text, or a handler that edits no text, leaves the caret where it is. */
	@Override
	public final void execute() {
		final CommandHandler handler = getContext();
		final NodePosition position = handler.getApp().getHitTester().offsetAt(new FloatPoint(x, y));
		if (position != null && handler instanceof TextSelectTool) {
			((TextSelectTool) handler).setTextSelection(new NodeRange(position));
		}
	}
}
