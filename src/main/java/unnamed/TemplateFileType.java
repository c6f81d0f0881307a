/*
 * Maps integer codes -1 through 3 to template kinds; fromCode returns null for any other code, for
 * example 4.
 */
package unnamed;

public enum TemplateFileType {
	Online(-1), Doc(0), Memo(1), Ppt(2), Xls(3);

	private int code;

	TemplateFileType(int code) {
		this.code = code;
	}

	public static TemplateFileType fromCode(int code) {
		TemplateFileType t = null;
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
