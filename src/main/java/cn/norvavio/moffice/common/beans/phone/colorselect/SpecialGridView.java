/*
 * A GridView that measures its height from its content rather than from the height its parent
 * offers. It can also decline the first down event of a touch, so the gesture goes elsewhere. The
 * flag is checked on every touch and can be changed at any time through its setter.
 */
package cn.norvavio.moffice.common.beans.phone.colorselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class SpecialGridView extends GridView {

    private boolean ignoreActionDown = false;//自定义特殊点,是否要忽略 MotionEvent.ACTION_DOWN

	public SpecialGridView(Context context) {
		super(context);
	}

	public SpecialGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only the parent's width spec is used. The incoming height spec is replaced, so the grid's
	 * height follows its rows, bounded only by the constant size.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//让gridView调用super.onMeasure来处理，将heightMeasure参数的mode修改掉，重设为AT_MOST，使其按内容高度展开
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}

    /**
     * Returning false for ACTION_DOWN declines the gesture, so the rest of that touch sequence is
     * not delivered to this view and no press or scroll starts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //需要忽略 ACTION_DOWN 时直接返回 false，不交给父类处理
        if (ignoreActionDown && ev.getAction() == MotionEvent.ACTION_DOWN)
            return false;
        return super.onTouchEvent(ev);
    }

    public void setNeedIgnoreActionDown(boolean ignoreActionDown) {
        this.ignoreActionDown = ignoreActionDown;
    }
}
