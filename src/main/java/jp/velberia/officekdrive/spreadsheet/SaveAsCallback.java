package jp.velberia.officekdrive.spreadsheet;

import java.io.File;

import jp.velberia.officekdrive.common.beans.SaveAsDialog;

/**
 * What the save-as dialog knows of the open workbook: its file, whether it was made from a
 * template, and its name.
 */
final class SaveAsCallback implements SaveAsDialog.FileInfoProvider {
	private final Spreadsheet spreadsheet;

	SaveAsCallback(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public String getFilePath() {
		return spreadsheet.filePath;
	}

	@Override
	public boolean isNewDocument() {
		return spreadsheet.newDocument;
	}

	@Override
	public String getDocName() {
		return spreadsheet.filePath == null ? "" : new File(spreadsheet.filePath).getName();
	}
}
