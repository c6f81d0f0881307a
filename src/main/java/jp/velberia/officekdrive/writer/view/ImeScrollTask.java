package jp.velberia.officekdrive.writer.view;

/** Brings the caret back into view once the soft keyboard has taken its room. */
final class ImeScrollTask implements Runnable {
	private final TextEditor editor;

	ImeScrollTask(TextEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.scrollToCursor(editor.getSelection().getEnd(), false);
	}
}
