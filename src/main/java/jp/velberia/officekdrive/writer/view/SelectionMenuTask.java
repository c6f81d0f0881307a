package jp.velberia.officekdrive.writer.view;

/** Offers the selection's menu again once scrolling has settled. */
final class SelectionMenuTask implements Runnable {
	private final TextEditor editor;

	SelectionMenuTask(TextEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		if (editor.getSelection().hasSelection() && editor.isFocused()) {
			editor.showTextMenu();
		}
	}
}
