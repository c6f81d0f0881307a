package unnamed;

/**
 * The reader of an xlsx file: the program's book reader tells the two formats apart by content,
 * so an xlsx file loads as XlsReader loads an xls one.
 */
public final class XlsxReader extends XlsReader {

	public XlsxReader(String path, Callback callback) {
		super(path, callback);
	}
}
