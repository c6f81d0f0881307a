/*
 * Shows a caller-supplied view in the same bubble layout as a popup directly beneath an anchor
 * view. The background, padding and both arrows are removed. showAtAnchor centers the bubble on
 * the anchor with the same horizontal clamping as the arrowed bubble. It does not choose a side or
 * limit the height, and it overlaps the anchor's bottom edge. An inner listener dismisses the
 * popup before activity state changes. dismiss records the anchor id in static fields.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import unnamed.AnchoredPopup;

public final class CompactBubbleWindow extends AnchoredPopup {

	public static int POSITION_ABOVE = 1;
	public static int POSITION_BELOW = 2;
	public static int POSITION_AUTO = POSITION_ABOVE | POSITION_BELOW;

	private final Context context;
	private final LayoutInflater inflater;

	protected final float scaledDensity;
	protected final float density;

	protected final View contentView;
	protected final ImageView arrowAbove;
	protected final ImageView arrowBelow;
	private ViewGroup container;

	private int flags;

	private final int mState = 1;

	/**
	 * Calls the outer isShowing and dismiss, closing the popup before the activity changes state.
	 */
	private final class ActivityDismissListener implements
			ActivityController.Listener {
		@Override
		public final void beforeStateChange(int reason) {
			if (isShowing()) {
				dismiss();
			}
		}

		@Override
		public final void afterStateChange(int reason) {
		}
	}

	/**
	 * These statics belong to this class alone and are separate from BubbleWindow's fields of the
	 * same names.
	 */
	static int lastAnchorId;
	static boolean anchorVisible;

	public CompactBubbleWindow(View anchor, View content) {
		super(anchor);

		context = anchor.getContext();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		density = 1f * OfficeApp.density;
		contentView = (ViewGroup) inflater.inflate(R.layout.ss_bubble_window,
				null);
		arrowAbove = (ImageView) contentView
				.findViewById(R.id.spreadsheet_bubble_arrow_above);
		arrowBelow = (ImageView) contentView
				.findViewById(R.id.spreadsheet_bubble_arrow_below);
		setContentView(contentView);
		container = (ViewGroup) contentView
				.findViewById(R.id.spreadsheet_bubble_content);

		// Clearing the background and padding lets the content fill the bubble's frame.
		container.setBackgroundDrawable(null);
		container.setPadding(0, 0, 0, 0);
		// Logs the container's layout params under the tag "mTrack".
		Log.i("mTrack", String.valueOf(container.getLayoutParams()));

		flags = 4;
		container.addView(content);

		if (context instanceof ActivityController) {
			ActivityController c = (ActivityController) context;
			c.addListener(new ActivityDismissListener());
		}
		// Nothing in this class shows the arrows again.
		arrowAbove.setVisibility(View.GONE);
		arrowBelow.setVisibility(View.GONE);
	}

	public final void showAtAnchor(boolean modal) {
		prepareWindow();
		popupWindow.setFocusable(modal);
		int[] viewLocation = new int[2];
		anchor.getLocationOnScreen(viewLocation);
		Rect anchorRect = new Rect(viewLocation[0], viewLocation[1],
				viewLocation[0] + anchor.getWidth(), viewLocation[1]
						+ anchor.getHeight());
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int height = contentView.getMeasuredHeight();
		int width = contentView.getMeasuredWidth();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		width = Math.min(width, screenWidth);

		int x;
		if (anchorRect.centerX() + width / 2 > screenWidth) {
			x = (int) (screenWidth - width - this.density);
		} else if (anchorRect.centerX() > width / 2) {
			x = (anchorRect.centerX() - width / 2);
		} else {
			x = (int) this.density;
		}

		// The arrow is GONE, so its parent's layout pass skips it. It is measured explicitly here
		// so that its height is available for the overlap.
		arrowBelow.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// the bubble overlaps the anchor's bottom edge by the arrow height
		popupWindow.showAtLocation(anchor, 0, x, anchorRect.bottom-arrowBelow.getMeasuredHeight());
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// Updates only this class's statics after the popup closes.
		CompactBubbleWindow.lastAnchorId = anchor.getId();
		CompactBubbleWindow.anchorVisible = false;
	}

	@Override
	public final boolean isShowing() {
		return super.isShowing();
	}
}
