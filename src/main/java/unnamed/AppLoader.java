package unnamed;

/**
 * Hands the workbook service the spreadsheet engine of this process.
 */
public final class AppLoader {
	private static final SpreadsheetApp app = new SpreadsheetApp();

	private AppLoader() {
	}

	public static SpreadsheetApp getApp() {
		return app;
	}
}
