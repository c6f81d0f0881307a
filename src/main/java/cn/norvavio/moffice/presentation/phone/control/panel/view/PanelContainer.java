/*
 * Hosts panel content in a frame next to an optional modal mask and keeps the frame no taller than
 * 90 percent of the container. Content goes in through addViewAtBottom and out through the remove
 * methods, while setPanelModal shows or hides the mask. While the mask is visible, touching it
 * asks the shared PanelController to dismiss, unless setDismissTouchOutSide(false) was called.
 * onMeasure drops any earlier height cap when the screen orientation changes, so the frame can
 * size itself again in the new shape.
 */
package cn.norvavio.moffice.presentation.phone.control.panel.view;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.PanelController;

public class PanelContainer extends LinearLayout implements
		View.OnTouchListener {
	/**
	 * Starts at 0, the undefined orientation value, so the first measure made with a defined
	 * orientation resets the frame height.
	 */
	private int lastOrientation;
    private LinearLayout modalMask = null;
	private FrameLayout contentFrame = null;
	private boolean dismissTouchOutside = true;

	public PanelContainer(Context context) {
		super(context);
		this.initViews(context);
	}

    public PanelContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public PanelContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(2130903393, this, true);
		modalMask = (LinearLayout) this.findViewById(R.id.modal_mask);

		contentFrame = (FrameLayout) this.findViewById(R.id.content_frame);
		modalMask.setOnTouchListener(this);
		
		// The mask starts hidden, so the panel is not modal until setPanelModal(true) is called.
		modalMask.setVisibility(View.GONE);
	}
	
    public final void removeContentView(final View child) {
		contentFrame.removeView(child);
	}

    public final void removeAllContentViews() {
    	contentFrame.removeAllViews();
    }

	public final FrameLayout getContentFrame() {
		return contentFrame;
	}

	/**
	 * Removing first lets a view already in the frame be added again without the frame rejecting
	 * it; it then becomes the last child, drawn on top of the others.
	 */
	public final void addViewAtBottom(final View view) {
		contentFrame.removeView(view);
		contentFrame.addView(view,
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		// The gravity is changed on the params object the frame now holds, after the add, and is
		// read at the next layout pass.
		lp.gravity = Gravity.BOTTOM;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ori = getResources().getConfiguration().orientation;
		// Without this reset, a cap of say 900 px set in portrait would stay on the frame after
		// rotating, even if landscape needs a different limit.
		if (lastOrientation != ori) {
			lastOrientation = ori;
			if (contentFrame.getLayoutParams() != null) {
				contentFrame.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 限制最大高度为90%
		int height = getMeasuredHeight();
		// Example: a container measured at 1000 px gives a cap of 900; a frame measured at 950 is
		// pinned to 900 and everything is measured again, while a frame at 800 keeps its own
		// height. A container height of 0 skips the cap.
		int maxheight = Math.round(height * 0.9f);
		if (height > 0 && contentFrame.getMeasuredHeight() > maxheight) {
			// 这个高度为面板的高度
			contentFrame.getLayoutParams().height = maxheight;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouch(final View v,
                           final MotionEvent event) {
		// Dismiss is asked for on every touch event the mask receives, not only the first, and
		// returning true consumes each touch so it never reaches views beneath.
		if (v == modalMask) {
			if (dismissTouchOutside) {
				PanelController.getInstance().dismiss();
			}
		}
		return true;
	}

	public final View getContentChildAt(int idx) {
		return contentFrame.getChildAt(idx);
	}

	public void setDismissTouchOutSide(boolean dismiss) {
		this.dismissTouchOutside = dismiss;
	}

	/**
	 * Showing the mask is what makes outside touches dismiss; while it is GONE this view gets no
	 * such touches.
	 */
	public void setPanelModal(final boolean isModal) {
		if(isModal) {
			modalMask.setVisibility(View.VISIBLE);
		}else {
			modalMask.setVisibility(View.GONE);
		}
    }
}
