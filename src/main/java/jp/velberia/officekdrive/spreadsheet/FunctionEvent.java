package jp.velberia.officekdrive.spreadsheet;

/**
 * The grid's resize events for the application's event log, by name.
 */
public enum FunctionEvent {
	function_rowheight,
	function_colwidth;
}
