package jp.velberia.officekdrive.documentmanager.history;

/** What the history gallery shows. */
public final class HistoryData {
	private HistoryData() {
	}

	/** A template shown in the gallery, with the path of the file a new document starts from. */
	public static class HistoryItem extends Templates.HistoryItem {
		public String path;
	}
}
