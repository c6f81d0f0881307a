/*
 * TextView that, when its text wraps past maxLines, binary-searches for a smaller pixel text size
 * that fits and keeps that size for the measure. The size set through setTextSize is remembered as
 * originalTextSize and restored at the start of each measure. setTempTextSize changes the size
 * without updating it.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动调整字体大小的TextView
 * 
 */
public class AutoAdjustTextView extends TextView {
	/**
	 * Default limit of two lines; zero or less turns shrinking off.
	 */
	private int maxLines = 2;
	private final float sizeStep = 2.0f;
	private float originalTextSize;

	public AutoAdjustTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoAdjustTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if(attrs != null) {
			this.originalTextSize = getTextSize();
			// Read from an unnamespaced MaxLine attribute. originalTextSize is captured only when
			// attributes are present, so the one-argument constructor starts at 0 and skips the
			// restore step until setTextSize is called.
			this.maxLines = attrs.getAttributeIntValue(null, "MaxLine", this.maxLines);
		}
	}

	public AutoAdjustTextView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Restoring the caller's size first keeps each measure from shrinking an already-shrunk
		// size.
		if (originalTextSize > 0.0f) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 当最大行数大于0，且目前调整字体后的行数大于允许的最大行数，
		// 则调整字号..
		if (maxLines > 0 &&
				getLineCount() > maxLines &&
				getMeasuredWidth() > 0) {
			// 二分法
			float currentTextSize = getTextSize();
			float high = currentTextSize;
			float low = 0;
			float lastTriedTextSize = 0;
			
			// Stops once the bracket is within 2px. Example from 40px: mid 20 fits, 30 overflows,
			// 25 fits, 27.5 overflows and 26.25 fits, leaving low at 26.25 and high at 27.5.
			while (high - low > sizeStep) {
				float mid = (high + low) / 2;
				lastTriedTextSize = mid;
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mid);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				
				// 如果行数仍然超出，则在low到mid的范围内继续寻找
				if(getLineCount() > maxLines) {
					high = mid;
				} else {
					low = mid;
				}
			} 
			
			
			// 如果最终发现low仍然比1还小.. 就保持原来的字号
			if(!(low < 1)) {
				currentTextSize = low;
			}
			
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
			// The last measure inside the loop used lastTriedTextSize. If the chosen size differs,
			// the view is measured again so the measured dimensions match the text size now set.
			if(lastTriedTextSize != currentTextSize) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	
	/**
	 * 设置最大行数
	 * @param maxLines
	 */
	public void setMaxLine(int maxLines) {
		this.maxLines = maxLines;
	}

	/**
	 * 临时设置字体的大小，防止对计算原始字体大小产生干扰
	 */
	public void setTempTextSize(int unit, float size) {
		// When originalTextSize is above zero, the next onMeasure restores it, so a size set here
		// lasts only until then.
		super.setTextSize(unit, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		this.originalTextSize = getTextSize();
	}
}
