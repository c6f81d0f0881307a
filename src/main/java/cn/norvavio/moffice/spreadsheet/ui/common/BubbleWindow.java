/*
 * Shows a caller-supplied view inside an inflated bubble layout as a popup beside an anchor view,
 * or beside a rectangle within it, with an arrow image pointing at the target's horizontal center.
 * Each show method follows the same steps. It converts the target to screen coordinates and
 * measures the bubble. It clamps the bubble horizontally inside the display and picks the side
 * with more room. It shrinks the content container when the bubble would not fit, then places the
 * arrow and shows the popup. When the context is an ActivityController, the window registers
 * itself so it is dismissed before any state change.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import unnamed.AnchoredPopup;

public class BubbleWindow extends AnchoredPopup implements
		ActivityController.Listener {

	public static int POSITION_ABOVE = 1;
	public static int POSITION_BELOW = 2;
	/**
	 * Equals 3, the bitwise OR of the two single-side values; every show method fixes its local
	 * position to this value.
	 */
	public static int POSITION_AUTO = POSITION_ABOVE | POSITION_BELOW;

	private final Context context;
	private final LayoutInflater inflater;

	/**
	 * Used only by dpToPx, so the pixel sizes it returns follow the display's font scaling.
	 */
	protected final float scaledDensity;
	/**
	 * Used as a margin of roughly one dp when the bubble is pushed against the left or right
	 * screen edge.
	 */
	protected final float density;

	protected final View contentView;
	protected final ImageView arrowAbove;
	protected final ImageView arrowBelow;
	public ViewGroup container;

	private int flags;

	private final int mState = 1;

	/**
	 * Shared by every instance and written only in dismiss, which stores the anchor's id and
	 * clears the visibility flag.
	 */
	static int lastAnchorId;
	static boolean anchorVisible;

	public BubbleWindow(View anchor, View content) {
		super(anchor);

		context = anchor.getContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		density = 1f * OfficeApp.density;
		// Inflated with no parent, so contentView has no layout params until a show method assigns
		// WRAP_CONTENT ones.
		contentView = (ViewGroup) inflater.inflate(R.layout.ss_bubble_window,
				null);
		arrowAbove = (ImageView) contentView
				.findViewById(R.id.spreadsheet_bubble_arrow_above);
		arrowBelow = (ImageView) contentView
				.findViewById(R.id.spreadsheet_bubble_arrow_below);
		setContentView(contentView);
		container = (ViewGroup) contentView
				.findViewById(R.id.spreadsheet_bubble_content);
		flags = 4;
		container.addView(content);
		// Lets beforeStateChange dismiss an open bubble before the activity changes state.
		if(context instanceof ActivityController) {
			((ActivityController) context).addListener(this);
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 55 dp at
	 * scaledDensity 1.5 gives 82.5 + 0.5 = 83.
	 */
	private int dpToPx(float dp) {
		return (int) (scaledDensity * dp + 0.5f);
	}

	public final void showAtRect(boolean modal, Rect rect) {
		int position = POSITION_AUTO;
		prepareWindow();
		popupWindow.setFocusable(modal);

		int[] viewLocation = new int[2];
		anchor.getLocationOnScreen(viewLocation);
		// The rect argument is relative to the anchor, so it is shifted by the anchor's screen
		// position.
		Rect anchorRect = new Rect(rect.left + viewLocation[0], rect.top
				+ viewLocation[1], rect.right + viewLocation[0], rect.bottom
				+ viewLocation[1]);

		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int height = contentView.getMeasuredHeight();
		int width = contentView.getMeasuredWidth();
		int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
		int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

		// Clamping the width keeps the horizontal placement below from producing a negative x for
		// an oversized bubble.
		width = Math.min(width, screenWidth);

		int x;
		// With screenWidth 1080 and width 400, a center of 1000 gives 1080 - 400 - density. A
		// center of 500 gives 300. A center of 100 is not greater than 200, so x becomes density.
		if (anchorRect.centerX() + width / 2 > screenWidth) {
			x = (int) (screenWidth - width - density);
		} else if (anchorRect.centerX() > width / 2) {
			x = (anchorRect.centerX() - width / 2);
		} else {
			x = (int) density;
		}

		int top = anchorRect.top;
		int bottom = screenHeight - anchorRect.bottom;

		boolean onTop;

		if (position == POSITION_AUTO) {
			// Ties go below, so the bubble is placed above only when strictly more space lies
			// above the target than below it.
			onTop = top > bottom;
		} else if (position == POSITION_ABOVE) {
			onTop = top > height;
		} else if (position == POSITION_BELOW) {
			onTop = bottom > height;
		} else {
			onTop = false;
		}

		int y;
		if (onTop) {
			// A bubble taller than the space above is pinned to the screen top. Its container is
			// limited to that space minus 55 dp.
			if (height > top) {
				y = 0;
				this.container.getLayoutParams().height = top - dpToPx(55);
			} else {
				y = anchorRect.top - height;
			}
		} else {
			y = anchorRect.bottom;
			if (height > bottom) {
				// Subtracts the target's height as well as 50 dp. For example, with 600 px below,
				// a 40 px tall rect and 50 dp = 100 px, the container gets 460 px.
				this.container.getLayoutParams().height = bottom - (anchorRect.bottom - anchorRect.top) - dpToPx(50);
			}
		}

		// The arrow offset is the target center measured from the bubble's left edge, so it still
		// points correctly after x was clamped.
		setArrowPosition(onTop ? R.id.spreadsheet_bubble_arrow_above
				: R.id.spreadsheet_bubble_arrow_below,
				(anchorRect.centerX() - x));

		this.popupWindow.showAtLocation(this.anchor, 0, x, y);
	}

	/**
	 * Works like showAtRect with the whole anchor as the target. When the bubble does not fit
	 * above, it uses a 15 px top offset. It limits the container to the space above minus the
	 * anchor height and 15. Below, it limits the container to the full space under the anchor.
	 */
	public final void showAtAnchor(boolean modal) {
		int position = POSITION_AUTO;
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
		int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
		int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

		width = Math.min(width, screenWidth);

		int x;
		if (anchorRect.centerX() + width / 2 > screenWidth) {
			x = (int) (screenWidth - width - this.density);
		} else if (anchorRect.centerX() > width / 2) {
			x = (anchorRect.centerX() - width / 2);
		} else {
			x = (int) this.density;
		}

		int top = anchorRect.top;
		int bottom = screenHeight - anchorRect.bottom;

		boolean onTop;

		if (position == POSITION_AUTO) {
			onTop = top > bottom;
		} else if (position == POSITION_ABOVE) {
			onTop = top > height;
		} else if (position == POSITION_BELOW) {
			onTop = bottom > height;
		} else {
			onTop = false;
		}

		int y;
		if (onTop) {
			if (height > top) {
				y = 15;
				// Example: an anchor at top 400 with height 60 gives a container height of 400 -
				// 60 - 15 = 325.
				this.container.getLayoutParams().height = top - anchor.getHeight() - 15;
			} else {
				y = anchorRect.top - height;
			}

		} else {
			y = anchorRect.bottom;
			if (height > bottom) {
				this.container.getLayoutParams().height = bottom;
			}
		}

		setArrowPosition(onTop ? R.id.spreadsheet_bubble_arrow_above
				: R.id.spreadsheet_bubble_arrow_below,
				(anchorRect.centerX() - x));

		this.popupWindow.showAtLocation(this.anchor, 0, x, y);
	}

	/**
	 * Must run after contentView has been measured, because both the clamp and the arrow width
	 * read measured sizes. The arrowBelow width is used for either arrow. The pointer is clamped
	 * to [arrowWidth/2, contentWidth - arrowWidth/2]. With arrow 20 and content 400, pointer 5
	 * becomes 10 and gives margin 0, while pointer 395 becomes 390 and gives margin 380.
	 */
	protected final void setArrowPosition(int id, int pointerPosition) {
		View arrowShow = (id == R.id.spreadsheet_bubble_arrow_below) ? arrowBelow
				: arrowAbove;
		View arrowHide = (id == R.id.spreadsheet_bubble_arrow_below) ? arrowAbove
				: arrowBelow;

		int arrowWidth = arrowBelow.getMeasuredWidth();
		arrowShow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrowShow
				.getLayoutParams();
		if (pointerPosition < arrowWidth / 2) {
			pointerPosition = arrowWidth / 2;
		} else if (pointerPosition > (contentView.getMeasuredWidth() - arrowWidth / 2)) {
			pointerPosition = contentView.getMeasuredWidth() - arrowWidth / 2;
		}
		param.leftMargin = pointerPosition - arrowWidth / 2;
		arrowHide.setVisibility(View.GONE);
	}

	@Override
	public final void afterStateChange(int reason) {
	}

	@Override
	public final void beforeStateChange(int reason) {
		// Closes an open bubble before the activity changes state, so it is not left over the
		// changed screen.
		if (super.isShowing()) {
			dismiss();
		}
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		// Runs for every dismissal, including those triggered by beforeStateChange.
		BubbleWindow.lastAnchorId = anchor.getId();
		BubbleWindow.anchorVisible = false;
	}
	
	@Override
	public final boolean isShowing() {
		return super.isShowing();
	}

	/**
	 * Offsets the placement toward the anchor by offsetHeight. The space counted above shrinks by
	 * it. Placed above, y is anchor top - height + offset. Placed below, y is anchor bottom -
	 * offset. For example, with an anchor at 500 to 560, height 300 and offset 20, an above
	 * placement gives y = 220.
	 */
	public final void showAtAnchorWithOffset(int offsetHeight, boolean modal) {
		int position = POSITION_AUTO;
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
		int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
		int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

		width = Math.min(width, screenWidth);

		int x;
		if (anchorRect.centerX() + width / 2 > screenWidth) {
			x = (int) (screenWidth - width - this.density);
		} else if (anchorRect.centerX() > width / 2) {
			x = (anchorRect.centerX() - width / 2);
		} else {
			x = (int) this.density;
		}

		int top = anchorRect.top - offsetHeight;
		int bottom = screenHeight - anchorRect.bottom;

		boolean onTop;

		if (position == POSITION_AUTO) {
			onTop = top > bottom;
		} else if (position == POSITION_ABOVE) {
			onTop = top > height;
		} else if (position == POSITION_BELOW) {
			onTop = bottom > height;
		} else {
			onTop = false;
		}

		int y;
		if (onTop) {
			if (height > top) {
				y = 15;
				this.container.getLayoutParams().height = top - anchor.getHeight() - 15;
			} else {
				y = anchorRect.top - height + offsetHeight;
			}

		} else {
			y = anchorRect.bottom - offsetHeight;
			if (height > bottom) {
				this.container.getLayoutParams().height = bottom;
			}
		}

		setArrowPosition(onTop ? R.id.spreadsheet_bubble_arrow_above
				: R.id.spreadsheet_bubble_arrow_below,
				(anchorRect.centerX() - x));

		// Unlike the other show methods, passes explicit top-left gravity and asks for vertical
		// clipping to the display.
		this.popupWindow.showAtLocation(this.anchor,
				Gravity.TOP | Gravity.LEFT | Gravity.DISPLAY_CLIP_VERTICAL, x, y);
	}

	public final void removeView(View editTextView) {
		// Removal is skipped when the view is not a child of the container.
		if (container.indexOfChild(editTextView) != -1) {
			container.removeView(editTextView);
		}
	}
}
