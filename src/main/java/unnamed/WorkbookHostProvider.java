package unnamed;

/**
 * Hands the spreadsheet activity its workbook host: the one shared ResourceLoader.
 */
public final class WorkbookHostProvider {
	private WorkbookHostProvider() {
	}

	public static ResourceLoader getHost() {
		return ResourceLoader.getInstance();
	}
}
