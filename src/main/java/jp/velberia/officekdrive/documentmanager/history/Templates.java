package jp.velberia.officekdrive.documentmanager.history;

/** The document templates listed in assets/template/DocumentTemplate.xml. */
public final class Templates {
	private Templates() {
	}

	/** One template: its shown name, file, picture and editor type. */
	public static class HistoryItem {
		public String name;
		public String fileName;
		public String pictureName;
		public String type;
	}
}
