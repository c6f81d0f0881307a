/*
 * A GridView that, once setHaveScrollbar(false) is called, measures at the full height of its
 * content, so it lays out every row instead of scrolling.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 版式选项GridView
 */
public class SldLayoutsGridView extends GridView {
	/** 默认构造方法*/
	public SldLayoutsGridView(Context context){
		super(context);
	}
	/** 默认构造方法*/
	public SldLayoutsGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	/** 默认构造方法*/
	public SldLayoutsGridView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/** 设置是否有滚动条的标记*/
	public void setHaveScrollbar(boolean b){
		// Takes effect at the next measure pass; this method does not request a new layout.
		haveScrollbar = b;
	}
	
	/** 标记SldLayoutsGridView是否有滚动条*/
	private boolean haveScrollbar = true;

	/** 设置SldLayoutsGridView的MeasureSpec*/
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits. With
			// AT_MOST, the grid reports its whole content height.
			super.onMeasure(
					widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
							MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
