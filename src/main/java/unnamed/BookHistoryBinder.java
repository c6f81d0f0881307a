package unnamed;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ActivityRef;

/**
 * Binds the spreadsheet's undo and redo buttons to a loaded book: a tap takes back or puts back
 * the book's last step. The book itself does nothing while no step is there. A cell open in the
 * formula bar is closed first, as Back closes it, so that the bar keeps no address the step moves;
 * when text was typed into it, Undo takes back that typing alone and leaves the book's last step.
 */
public final class BookHistoryBinder {
	private BookHistoryBinder() {
	}

	public static void bind(final SheetBook book) {
		ActivityRef.undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean typed = ActivityRef.getModeController().isEditing() && ActivityRef.formulaBar.isTextChanged();
				ActivityRef.getModeController().finishEditing();
				if (!typed) {
					book.undo();
				}
			}
		});
		ActivityRef.redoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityRef.getModeController().finishEditing();
				book.redo();
			}
		});
	}
}
