package jp.velberia.officekdrive.spreadsheet;

/**
 * The spreadsheet screen's events for the application's event log, by name.
 */
public enum AnalyticsEvent {
	FileInfo_FileSize,
	OpenDocument_Xls,
	OpenDocument_Xlsx,
	OpenDocument_Unknow,
	function_filter_on,
	function_filter_off,
	function_freeze_on,
	function_freeze_off,
	function_save,
	function_saveas;
}
