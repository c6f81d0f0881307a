package unnamed;

public enum FileType3 {
	Online(-1), Doc(0), Memo(1), Ppt(2), Xls(3);

	private int code;

	FileType3(int code) {
		this.code = code;
	}

	/**
	 * Codes -1 to 3 map to constants; any other code returns null.
	 */
	public static FileType3 fromCode(int code) {
		FileType3 t = null;
		switch (code) {
		case -1:
			t = Online;
			break;
		case 0:
			t = Doc;
			break;
		case 1:
			t = Memo;
			break;
		case 2:
			t = Ppt;
			break;
		case 3:
			t = Xls;
			break;
		}
		return t;
	}

}
