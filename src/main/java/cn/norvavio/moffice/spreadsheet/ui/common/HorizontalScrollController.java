/*
 * Connects a button and a horizontal scroll panel inside the given view so the panel rests at
 * either end. Clicking the button toggles between the left edge and the far right. Lifting a
 * finger from the panel snaps it to the left when less than a quarter of its width has been
 * scrolled, and to the right otherwise.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import cn.norvavio.moffice_eng.R;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public final class HorizontalScrollController implements View.OnClickListener,
		View.OnTouchListener {
	private View contentView = null;
	private ImageView scrollButton = null;
	private HorizontalScrollView scrollView = null;

	public HorizontalScrollController(View contentView) {
		this.contentView = contentView;
		scrollButton = (ImageView) contentView
				.findViewById(R.id.spreadsheet_hscroll_button);
		scrollView = (HorizontalScrollView) contentView
				.findViewById(R.id.spreadsheet_hscroll_panel);
		scrollButton.setOnClickListener(this);
		scrollView.setOnTouchListener(this);
		// setOverScrollMode exists only from Gingerbread on, so older devices skip it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public final boolean isScrolled() {
		return scrollView.getScrollX() != 0;
	}

	@Override
	public final void onClick(View v) {
		if (scrollView.getScrollX() == 0) {
			// The scroll view limits the offset to its scroll range, so this moves to the right
			// end.
			scrollView.smoothScrollTo(65535, 0);
		} else {
			scrollView.smoothScrollTo(0, 0);
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int width = scrollView.getWidth();
		if (v == scrollView && action == MotionEvent.ACTION_UP) {
			// With a width of 400 the threshold is 100: scrollX 99 snaps left, 100 snaps right.
			boolean atLeft = scrollView.getScrollX() < width / 4;
			if (atLeft) {
				scrollView.smoothScrollTo(0, 0);
			} else {
				scrollView.smoothScrollTo(65535, 0);
			}
			// Consuming ACTION_UP keeps the scroll view from handling the release itself, so only
			// the snap scroll runs.
			return true;
		}
		return false;
	}
}
