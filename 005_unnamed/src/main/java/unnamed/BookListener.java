package unnamed;

/**
 * Hears what happens to an open workbook: its life (loaded, saved, closed, shown or hidden), its
 * sheet list, and its contents. Every callback does nothing unless a listener overrides it.
 */
public interface BookListener {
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
}
