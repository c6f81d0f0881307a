package jp.velberia.officekdrive.spreadsheet;

/**
 * The selection view's events for the application's event log, by name.
 */
public enum StatEvent {
	function_selection_bybutton;
}
