/*
 * Shows a hyperlink button bar at the caret when the selection sits in a hyperlink field.
 * TextEditor posts this task 800 ms after a tap moves the caret. The bar displays the first
 * field's address, and pressing any of its buttons closes the menu.
 */
package jp.velberia.officekdrive.writer.view;

import android.view.View;

import jp.velberia.officekdrive.common.beans.contextmenu.ContextMenuActions;
import jp.velberia.officekdrive.common.beans.contextmenu.HyperlinkBar;

import unnamed.CaretInfo;
import unnamed.FieldRange;

final class HyperlinkMenuTask implements Runnable {
	final TextEditor editor;

	HyperlinkMenuTask(final TextEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		// The range is read again when the task runs, so if the caret has left the link during the
		// delay, nothing is shown.
		final FieldRange range = editor.selection.getHyperlinkRange();
		if (range != null && range.isHyperlink()) {
			final HyperlinkBar buttonBar = new HyperlinkBar(editor.getContext(),
					range.getField(0).getAddress());
			editor.contextMenu = new ContextMenuActions(editor, buttonBar);
			// The caret position is taken from the selection start, with the caret view's line-end
			// flag deciding which side of a line wrap it sits on.
			final CaretInfo caret = editor.layoutManager.getCaretInfo(editor.selection.getStart(), editor.caretView
					.isLineEnd());

			editor.contextMenu.showAt((int) caret.x, (int) caret.y);
			buttonBar.setOnButtonItemClickListener(new ContextMenuActions.ButtonClickListener() {
				@Override
				public void onButtonClick(final View button) {
					editor.dismissContextMenu();
				}
			});
		}
	}
}
