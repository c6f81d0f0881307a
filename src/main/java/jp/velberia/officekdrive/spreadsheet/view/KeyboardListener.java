package jp.velberia.officekdrive.spreadsheet.view;

import android.view.KeyEvent;

/**
 * Keys on the grid that its shortcuts leave: true from onKeyDown when the key was taken.
 */
public interface KeyboardListener {
	public boolean onKeyDown(int keyCode, KeyEvent event, GridView view);

	public void onKeyUp(int keyCode);
}
