/*
 * Frame that shows one of two board layouts, landscape or portrait, and swaps them on each
 * orientation change. After each swap it tells the listener to refresh and then to react to the
 * new orientation. Both layouts are inflated once in the constructor and reused.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.spreadsheet.Spreadsheet;

public class BackBoardView extends FrameLayout implements Spreadsheet.OrientationListener {

	private View vertical = null;

	private View horizontal = null;

	private BackBoardListener listener = null;

	public BackBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		horizontal = inflater.inflate(R.layout.et_backboard_h, null);
		vertical = inflater.inflate(R.layout.et_backboard_v, null);
		// Called while listener is still null, so at construction only the layout for the current
		// orientation is attached.
		this.onOrientationChanged(getResources().getConfiguration().orientation);
	}

	public final void setBoardVisible(boolean visible) {
	    // Forwards straight to the listener, so setListener must have been called first.
	    listener.setBoardVisible(visible);
	}

	public final void setListener(BackBoardListener i) {
		listener = i;
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		// Clears the previous layout so that only the new board is attached; any orientation other
		// than portrait, including undefined, gets the landscape layout.
		removeAllViewsInLayout();
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			addView(horizontal);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			addView(vertical);
			break;
		default:
		    addView(horizontal);
		    break;
		}

		// refresh runs before onOrientationChanged, after the new layout is attached.
		if (listener != null) {
			listener.refresh();
		}
		if (listener != null) {
			listener.onOrientationChanged(orientation);
		}
	}
    public final BackBoardListener getListener() {
       return listener;
    }

}
