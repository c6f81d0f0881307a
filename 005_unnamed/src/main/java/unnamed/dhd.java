package unnamed;

/**
 * Hands the spreadsheet activity its workbook host: the one shared ResourceLoader.
 */
public final class dhd {
	private dhd() {
	}

	public static ResourceLoader aKe() {
		return ResourceLoader.getInstance();
	}
}
