/*
 * A LinearLayout that logs every size change at debug level under the tag "test" with its new and
 * old width and height. A LayoutSizeListener can be stored through setOnSizeChangedListener; the
 * interface declares no methods.
 */
package cn.norvavio.moffice.common.savedialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class SaveDialogLayout extends LinearLayout {
    private LayoutSizeListener sizeChangeListener;

    /**
     * @param paramContext 上下文
     */
    public SaveDialogLayout(Context paramContext) {
        super(paramContext);
    }

    public SaveDialogLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example output: "onSizeChanged W = 1080 H = 1200 oldW = 1080 oldH = 1920".
        Log.d("test", "onSizeChanged W = " + w + " H = " + h + " oldW = " + oldw + " oldH = " + oldh );
        if(sizeChangeListener != null) {
            LayoutSizeListener listener = this.sizeChangeListener;
        }
    }

    /**
     * 设置尺寸变化事件
     * @param sizeChangeListener 尺寸变化事件
     */
    public void setOnSizeChangedListener(LayoutSizeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }



    public interface LayoutSizeListener {

    }
}
