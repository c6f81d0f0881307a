/*
 * A ListView that measures its height from its content rather than from the height its parent
 * offers. It can also decline the first down event of a touch, so the gesture goes elsewhere. The
 * flag is read on every touch event.
 */
package cn.norvavio.moffice.common.beans.phone.colorselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SpecialListView extends ListView {

    private boolean ignoreActionDown = false;//自定义特殊点,是否要忽略 MotionEvent.ACTION_DOWN

	public SpecialListView(Context context) {
		super(context);
	}

	public SpecialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The parent's height spec is discarded and only the width spec is honoured, so the list's
	 * height follows its rows, bounded only by the constant size.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//让listView调用super.onMeasure来处理，将heightMeasure参数的mode修改掉，重设为AT_MOST，使其按内容高度展开
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining ACTION_DOWN means the following move and up events of that touch are not
        // delivered here, so no row press or scroll starts.
        if (ignoreActionDown && ev.getAction() == MotionEvent.ACTION_DOWN)
            return false;
        return super.onTouchEvent(ev);
    }

    public void setNeedIgnoreActionDown(boolean ignoreActionDown) {
        this.ignoreActionDown = ignoreActionDown;
    }
}
