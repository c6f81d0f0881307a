/*
 * Popup menu built from an inflated layout whose track container holds the given view. The
 * constructor picks a tablet or phone background. showAt measures the content, sets x from the
 * gravity and anchor, and places the track below the anchor, or above it when allowed and there is
 * more room, limiting the track height when autoHeight is set. showPopup chooses between showAt
 * and the inherited showAnchored, depending on whether the track fits below the anchor on screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 通用菜单
 * */
public final class TrackPopupMenu extends AnchoredPopup {
	private Context mContext;
	private LinearLayout tracksLayout;
	private LinearLayout contentLayout;
	private int gravity = Gravity.RIGHT;
	private boolean autoHeight = true;

	public TrackPopupMenu(View anchor, View track) {
		super(anchor);
		mContext = anchor.getContext();
		StringResourceResolver loader = AppEnvironment.getLoaderW();
		contentLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				loader.getStringId("public_popup_menu"), null);
		tracksLayout = (LinearLayout) contentLayout.findViewById(loader.getDrawableId("tracks"));
		boolean isTablet = WindowUtils.isTablet(mContext);
		tracksLayout.setBackgroundResource(isTablet ? loader.getStyleId("public_popup") : loader.getStyleId("phone_public_pop_track"));
		
		// Phones get a 15-pixel bottom padding; the other paddings are kept.
		if(!isTablet) {
			contentLayout.setPadding(contentLayout.getPaddingLeft(),
					contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), 
					15);
		}
		tracksLayout.addView(track);
		setContentView(contentLayout);
	}

	public final void show(boolean focusable) {
		showAt(focusable, true, 0, 0);
	}

	public final void showPopup() {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int anchorTop = location[1] + anchor.getHeight();
		
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		final int contentWidthSpec = View.MeasureSpec.makeMeasureSpec(
				ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
		final int contentHeightSpec = View.MeasureSpec.makeMeasureSpec(
				ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST);
		contentLayout.measure(contentWidthSpec, contentHeightSpec);
		
		// True when the anchor's bottom plus the track height goes past the display height.
		boolean abovedAnchor = (anchorTop + tracksLayout.getMeasuredHeight() > windowManager.getDefaultDisplay().getHeight());

		if (abovedAnchor)
			showAt(true, true, 0, 0);
		else
			showAnchored(0, 0);
	}

	/**
	 * @param isFocus 是否获取焦点
	 * */
	public final void showAt(boolean isFocus, boolean flipVertically, int offsetX,
			int offsetY) {
		// Returns without showing when checkNewAnchor is false and focus was not requested.
		if( !checkNewAnchor() && !isFocus ) {
			return;
		}
		prepareWindow();
		popupWindow.setFocusable(isFocus);
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		final int contentWidthSpec = View.MeasureSpec.makeMeasureSpec(
				ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
		final int contentHeightSpec = View.MeasureSpec.makeMeasureSpec(
				ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST);
		contentLayout.measure(contentWidthSpec, contentHeightSpec);
		// The manual layout gives tracksLayout a real top offset, which the below-anchor position
		// subtracts so that the track, not the padding, starts at the anchor's bottom.
		if(tracksLayout.getTop() <= 0)
			contentLayout.layout(0, 0, contentLayout.getMeasuredWidth(), contentLayout.getMeasuredHeight());

		int menuHeight = tracksLayout.getMeasuredHeight();
		int menuWidth = tracksLayout.getMeasuredWidth();

		Rect displayFrame = new Rect();
		anchor.getWindowVisibleDisplayFrame(displayFrame);
		
		int xPos = 0;
		// CENTER centres the menu over the anchor: an anchor at 100..300 and a 120-wide menu give
		// x 140. LEFT, or a menu wider than the anchor's right edge, aligns to the left. Otherwise
		// the menu aligns right, so a right edge of 300 gives x 180.
		if (Gravity.CENTER == gravity)
			if (anchorRect.right > menuWidth)
				xPos = anchorRect.left + (anchorRect.width() - menuWidth) / 2;
			else if (anchorRect.right < menuWidth)
				xPos = anchorRect.left
						- (menuWidth - anchorRect.width()) / 2;
			else
				xPos = anchorRect.left;
		else if (Gravity.LEFT == gravity || anchorRect.right <= menuWidth)
			xPos = anchorRect.left;
		else
			xPos = anchorRect.right - menuWidth;

		// Prefer to display list at the bottom of the anchor (normal), unless
		// there is no enough room.
		int spaceAnchor = anchorRect.top - displayFrame.top;
		int spaceScreen = displayFrame.bottom - anchorRect.bottom;

		int yPos = 0;
		
		// Flips only when the menu is too tall for the space below and flipping is allowed; if it
		// is too tall for the space above as well, it starts at the display top, with the track
		// height set to the space above under autoHeight.
		if ((menuHeight > spaceScreen) && flipVertically) {
			if (menuHeight > spaceAnchor) {
				yPos = displayFrame.top;
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tracksLayout.getLayoutParams();
				
				if (autoHeight)
					params.height = spaceAnchor;
				else
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			} else {
				yPos = anchorRect.top - menuHeight;
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tracksLayout.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		} else {
			// Below the anchor, a track too tall for the space either has its height set to that
			// space under autoHeight or is shifted up by the overflow. For example, 400 tall with
			// 300 free moves it up 100.
			yPos = anchorRect.bottom - tracksLayout.getTop();
			
			if (menuHeight < spaceScreen) {
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tracksLayout.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tracksLayout.getLayoutParams();
				
				if (autoHeight) {
					params.height = spaceScreen;
				} else {
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					yPos -= (menuHeight - spaceScreen);
				}
			}
		}
		
		popupWindow.showAtLocation(anchor, 0, xPos + offsetX, yPos + offsetY);
	}

	@Override
	public final void showDropDown() {
		showAnchored(0, 0);
	}

	// ----------------------------------------------------------------------

	public final void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * When true, a track taller than the free space has its height set to that space; when false,
	 * it keeps wrap-content height.
	 */
	public final void setAutoHeight(boolean value) {
		this.autoHeight = value;
	}

}
