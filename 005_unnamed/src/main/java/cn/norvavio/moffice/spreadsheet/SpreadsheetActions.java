package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;

/**
 * Commands of the spreadsheet editor that act on its open book: the auto-sum bubble (sum,
 * average, count, max, min of the cells beside the selection, or the function list) and, through
 * DataValidationClickListener, the data validation dialog. The editor's ButtonStateMap holds one.
 */
final class SpreadsheetActions {
	final Spreadsheet spreadsheet;

	SpreadsheetActions(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	/** What the auto-sum button runs. */
	EvBaseViewerActivity.AutoSumCallback getAutoSumCallback() {
		return new g$2(this);
	}
}
