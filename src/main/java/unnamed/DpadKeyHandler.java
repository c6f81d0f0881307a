/*
 * Turns remote-control and keyboard paging keys into scroll moves and zoom steps on the
 * KeyDispatcher held by the ScrollManager singleton. Only key-down events are consumed; the other
 * KeyEvent.Callback methods return false, so those events go on to other handlers.
 */
package unnamed;

import android.view.KeyEvent;

public final class DpadKeyHandler implements KeyEvent.Callback
{
	/**
	 * Tests the shift bit of the event's meta state, so either shift key counts.
	 */
	private static boolean isShiftHeld(KeyEvent event) {
		return (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Page keys move vertically, or horizontally while shift is held: shift with PAGE_DOWN
		// moves right, and shift with PAGE_UP moves left.
		if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
			if (isShiftHeld(event)) {
				ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.RIGHT);
			} else {
				ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.DOWN);
			}
		} else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
			if (isShiftHeld(event)) {
				ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.LEFT);
			} else {
				ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.UP);
			}
		} else if ((keyCode == KeyEvent.KEYCODE_PROG_GREEN) || (keyCode == KeyEvent.KEYCODE_ZOOM_OUT)) {
			// The green program key and ZOOM_OUT both zoom out; red and ZOOM_IN zoom in, both
			// acting on the dispatcher's controller view.
			ScrollManager.getInstance().getKeyDispatcher().controller.getView().zoomOut();
		} else if ((keyCode == KeyEvent.KEYCODE_PROG_RED) || (keyCode == KeyEvent.KEYCODE_ZOOM_IN)) {
			ScrollManager.getInstance().getKeyDispatcher().controller.getView().zoomIn();
		} else if (KeyEvent.KEYCODE_CHANNEL_DOWN == keyCode) {
			ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.DOWN);
		} else if (KeyEvent.KEYCODE_CHANNEL_UP == keyCode) {
			ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.UP);
		} else if (KeyEvent.KEYCODE_PROG_YELLOW == keyCode) {
			ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.LEFT);
		} else if (KeyEvent.KEYCODE_PROG_BLUE == keyCode) {
			ScrollManager.getInstance().getKeyDispatcher().move(KeyDispatcher.Direction.RIGHT);
		} else {
			// Any other key returns false, leaving it to default handling.
			handled = false;
		}

		return handled;
	}

	@Override
	public final boolean onKeyLongPress(int i, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public final boolean onKeyUp(int i, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public final boolean onKeyMultiple(int i, int i1, KeyEvent keyEvent) {
		return false;
	}
}
