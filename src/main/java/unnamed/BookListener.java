package unnamed;

/**
 * Hears what happens to an open workbook: its life (loaded, saved, closed, shown or hidden), its
 * sheet list, and its contents. Every callback does nothing unless a listener overrides it.
 * Added to a SheetBook, it hears the book's changes: a new cursor or sheet list is an active sheet
 * change, a change of cells or dirty state is a state and content change, a redraw invalidates
 * the drawings, and the close is the book's close.
 */
public interface BookListener extends ChangeListener {
	@Override
	default void onStructureChanged() {
		onActiveSheetChanged();
	}

	@Override
	default void onChanged() {
		onStateChanged();
		onSheetContentChanged();
	}

	@Override
	default void onRefresh() {
		onDrawingsInvalidated();
	}

	@Override
	default void onClosed() {
		onBookClosed();
	}

	default void onBookOpened() {
	}

	default void onBookLoaded() {
	}

	default void onBookUnloaded() {
	}

	default void onBookSaved() {
	}

	default void onBookClosed() {
	}

	default void onBookShown() {
	}

	default void onBookHidden() {
	}

	default void onStateChanged() {
	}

	default void onActiveSheetChanged() {
	}

	default void onSheetAdded() {
	}

	default void onSheetRemoved() {
	}

	default void onSheetMoved() {
	}

	default void onSheetRenamed() {
	}

	default void onSheetHidden() {
	}

	default void onSheetContentChanged() {
	}

	default void onDrawingsInvalidated() {
	}

	/** Blocks the calling thread until the book is first drawn; a listener that tracks no drawing returns at once. */
	default void waitForVirginDraw() {
	}
}
