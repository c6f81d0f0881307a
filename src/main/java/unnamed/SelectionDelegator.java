package unnamed;

import android.view.MotionEvent;

import jp.velberia.officekdrive.spreadsheet.view.EventInteractive;

/**
 * Turns taps on the grid into selections of the active pane: a tap, a long press or a double tap
 * selects the cell under it. It lets the tap go on to later listeners.
 */
public final class SelectionDelegator implements SelectBehaveDelegator,
		EventInteractive.SingleTapConfirmedListener, EventInteractive.LongPressListener,
		EventInteractive.DoubleTapListener {
	private SelectionTracker tracker;

	@Override
	public void attach(SelectionTracker tracker) {
		this.tracker = tracker;
	}

	private void select(MotionEvent event) {
		if (tracker != null) {
			tracker.selectAt((int) event.getX(), (int) event.getY());
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		select(event);
		return false;
	}

	@Override
	public boolean onLongPress2(MotionEvent event) {
		select(event);
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		select(event);
		return false;
	}
}
