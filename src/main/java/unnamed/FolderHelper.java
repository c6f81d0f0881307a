package unnamed;

/**
 * The spreadsheet's folder helper: makes the backup folders a save writes into.
 */
public final class FolderHelper {
	private FolderHelper() {
	}

	/** Makes the folder and any missing parents; true when it stands afterwards. */
	public static boolean ensureFolder(String folder) {
		return FileUtil.ensureDir(folder);
	}
}
