package jp.velberia.officekdrive.spreadsheet;

import unnamed.XlsReader;
import unnamed.XlsxReader;

/**
 * Starts the reading of a spreadsheet file on its own thread and gives its reader.
 */
public final class LoaderFactory {

	private LoaderFactory() {
	}

	public static XlsReader loadXls(String path, XlsReader.Callback callback) {
		XlsReader reader = new XlsReader(path, callback);
		reader.start();
		return reader;
	}

	public static XlsxReader loadXlsx(String path, XlsReader.Callback callback) {
		XlsxReader reader = new XlsxReader(path, callback);
		reader.start();
		return reader;
	}
}
