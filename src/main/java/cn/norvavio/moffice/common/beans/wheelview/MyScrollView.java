/*
 * A ScrollView whose touch interception a listener can veto. When a listener is set and returns
 * true for an event, the view does not claim the gesture, so its child keeps receiving it;
 * otherwise normal ScrollView interception applies.
 */
package cn.norvavio.moffice.common.beans.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
	
	private OnInterceptTouchListener listener = null;
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return null == listener ? super.onInterceptTouchEvent(ev) : (listener
				.intercept(ev) ? false : super.onInterceptTouchEvent(ev));
	}

	/**
	 * Passing null restores plain ScrollView behaviour.
	 */
	public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
		this.listener = listener;
	}

	public static interface OnInterceptTouchListener {
		boolean intercept(MotionEvent ev);
	}
}
