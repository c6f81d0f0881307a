package unnamed;

/**
 * Hears the sheet grid (EvBaseView) for a loaded book: a new zoom redraws the active sheet, so
 * the book's listeners lay its drawings out again at the new scale.
 */
public final class GridViewListener {
	private final SheetBook book;

	public GridViewListener(SheetBook book) {
		this.book = book;
	}

	public void onZoomChanged(float zoom) {
		book.getActiveSheet().getView().refresh();
	}
}
