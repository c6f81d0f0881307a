package unnamed;

/**
 * The spreadsheet's folder helper: makes the backup folders a save writes into.
 */
public final class cbw {
	private cbw() {
	}

	/** Makes the folder and any missing parents; true when it stands afterwards. */
	public static boolean hT(String folder) {
		return FileUtil.ensureDir(folder);
	}
}
