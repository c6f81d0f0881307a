package jp.velberia.officekdrive.spreadsheet;

/**
 * Follows the reading of an xlsx workbook, as XlsLoadCallback does an xls one: the program's
 * reader asks the same questions of both.
 */
final class XlsxLoadCallback extends XlsLoadCallback {

	XlsxLoadCallback(Spreadsheet spreadsheet) {
		super(spreadsheet);
	}
}
