package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view around the slide being edited. Touches go first to the gesture listener (the
 * slide view), and a change of size is reported to the size listener so the slide can lay out
 * again.
 */
public class PptEditScrollView extends ScrollView {
	public interface OnGestureTouchListener {
		/** True when the touch was used and the scroll view should not scroll for it. */
		boolean onGestureTouch(MotionEvent event);
	}

	public interface OnSizeChangedListener {
		void onScrollViewSizeChanged(int width, int height, int oldWidth, int oldHeight);
	}

	private OnGestureTouchListener gestureTouchListener;
	private OnSizeChangedListener sizeChangedListener;

	public PptEditScrollView(Context context) {
		super(context);
	}

	public PptEditScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PptEditScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnGestureTouchListener(OnGestureTouchListener listener) {
		this.gestureTouchListener = listener;
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.sizeChangedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureTouchListener != null && gestureTouchListener.onGestureTouch(event))
			return true;
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (sizeChangedListener != null)
			sizeChangedListener.onScrollViewSizeChanged(width, height, oldWidth, oldHeight);
	}
}
