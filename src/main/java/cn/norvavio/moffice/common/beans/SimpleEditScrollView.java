/*
 * A horizontal scroll view for holding an edit field, using the platform horizontal scroll view
 * style by default.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 支持水平方向滚动的Edit容器
 */
public class SimpleEditScrollView extends HorizontalScrollView {
    private final Rect tempRect = new Rect(); 

    public SimpleEditScrollView(Context context) {
        this(context, null);
    }

    public SimpleEditScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public SimpleEditScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches a narrower child to the viewport width, so short content still fills the view.
        setFillViewport(true);
    }

}
