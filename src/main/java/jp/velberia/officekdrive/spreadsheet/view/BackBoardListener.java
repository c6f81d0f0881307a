package jp.velberia.officekdrive.spreadsheet.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows and hides the back board, the board behind the grid's headers that comes with the
 * toolbar: pulling the column headers down by more than the board's pull distance shows it,
 * pushing them up hides it.
 */
public final class BackBoardListener {
	private final GridView gridView;
	private final BackBoardView backBoard;
	private boolean boardVisible = false;
	private float downY;
	private boolean tracking = false;

	public BackBoardListener(GridView gridView, BackBoardView backBoard) {
		this.gridView = gridView;
		this.backBoard = backBoard;
	}

	private int pullDistance() {
		return gridView.getHeaderHeight() * 2;
	}

	public void setBoardVisible(boolean visible) {
		boardVisible = visible;
		refresh();
	}

	/** Shows the board as it stands now, in the layout of the orientation. */
	public void refresh() {
		backBoard.setVisibility(boardVisible ? View.VISIBLE : View.GONE);
		backBoard.requestLayout();
	}

	/** The board view has put in the layout of the new orientation. */
	public void onOrientationChanged(int orientation) {
		refresh();
	}

	/** Takes a touch that starts on the column headers: true while it goes on taking the gesture. */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				tracking = true;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (tracking) {
					float pulled = event.getY() - downY;
					if (pulled > pullDistance() && !boardVisible) {
						setBoardVisible(true);
					} else if (-pulled > pullDistance() && boardVisible) {
						setBoardVisible(false);
					}
				}
				return tracking;
			default:
				tracking = false;
				return false;
		}
	}
}
