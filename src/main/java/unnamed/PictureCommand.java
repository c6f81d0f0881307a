package unnamed;

import android.text.ClipboardManager;

/**
 * Copies the selected text of a text tool to the clipboard. It changes no text, so it leaves the
 * undo and redo history as they are.
 */
public final class PictureCommand extends SlideCommand {

	public PictureCommand(final CommandHandler handler) {
		super(handler);
	}

	@Override
	public final boolean isModified() {
		return false;
	}

	@Override
	public final boolean isRecordable() {
		return false;
	}

	/** The range's end is its last character, as TextBoxBase splits the runs after it. */
	@Override
	public final void execute() {
		if (!(getContext() instanceof TextSelectTool))
			return;
		final NodeRange range = ((TextSelectTool) getContext()).getTextSelection();
		final ClipboardManager clipboard = getContext().getApp().getClipboardManager().getClipboard();
		if (range == null || !range.isRange() || clipboard == null)
			return;
		final ShapeEditor editor = new ShapeEditor((ShapeNode) getContext().getValue().getNode());
		final String text = editor.getText();
		final int start = Math.min(text.length(), editor.toIndex(range.getStart()));
		final int end = Math.min(text.length(), editor.toIndex(range.getEnd()) + 1);
		if (start < end)
			clipboard.setText(text.substring(start, end));
	}
}
