package unnamed;

import android.view.MotionEvent;

import jp.velberia.officekdrive.spreadsheet.view.EventInteractive;

/**
 * A view laid over the grid that draws the sheet's drawings and takes the grid's gestures that
 * land on them: each gesture method is true when a drawing took it.
 */
public interface GridLayerView extends MsoDrawingView, EventInteractive.DoubleTapListener,
		EventInteractive.DoubleTapEventListener, EventInteractive.DownListener,
		EventInteractive.ScrollListener, EventInteractive.SingleTapConfirmedListener,
		EventInteractive.SingleTapUpListener, EventInteractive.LongPressListener {

	boolean handleLongPress(MotionEvent event);

	void destroy();
}
