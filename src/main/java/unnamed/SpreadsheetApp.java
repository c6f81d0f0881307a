package unnamed;

import android.content.Context;

/**
 * The spreadsheet engine as the workbook service runs it without an editor: the shared workbook
 * host (ResourceLoader) with its book manager as the service that opens and closes books.
 */
public final class SpreadsheetApp {
	/** Attaches the context whose assets the books read. */
	public void init(Context context) {
		ResourceLoader.getInstance().attach(context);
	}

	public BookManager getCloudService() {
		return ResourceLoader.getInstance().getBookManager();
	}

	/** Lets the host go; the next init starts a fresh one. */
	public void shutdown() {
		ResourceLoader.getInstance().shutdown();
	}
}
