package jp.velberia.officekdrive.spreadsheet.view;

import android.view.MotionEvent;

/**
 * Listener for the show-press gesture of the grid, kept by EventInteractive beside its other
 * gesture listeners.
 */
public interface IGridViewOnShowPressListener {
	public void onShowPress(MotionEvent event);
}
