package unnamed;

import android.app.Activity;

/**
 * The editing of the book the spreadsheet activity has loaded: one at a time, made when the book
 * has loaded. Making it starts the font style controller, whose bold, italic, underline, size and
 * font name commands apply to the book's selection.
 */
public final class EditSession {
	private static EditSession instance;

	private final Activity activity;
	private final SheetBook book;

	private EditSession(Activity activity, SheetBook book) {
		this.activity = activity;
		this.book = book;
		FontStyleController.create(activity, book);
	}

	public static void create(Activity activity, SheetBook book) {
		instance = new EditSession(activity, book);
	}

	/** Null before a book has loaded. */
	public static EditSession getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public SheetBook getBook() {
		return book;
	}

	/** The style commands of the font bar for this book. */
	public FontStyleController getStyleController() {
		return FontStyleController.getInstance();
	}
}
