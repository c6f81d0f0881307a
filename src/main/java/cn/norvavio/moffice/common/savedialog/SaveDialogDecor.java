/*
 * A LinearLayout that, on each size change, guesses whether the soft keyboard is showing and tells
 * a registered SizeChangeListener. It does this by comparing the screen height with the new height
 * and with the bottom of the visible window frame. It then always calls onSizeSettled after
 * onSoftKeyboardChanged.
 */
package cn.norvavio.moffice.common.savedialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.WindowUtils;

public class SaveDialogDecor extends LinearLayout {

    /**
     * @param paramContext 上下文
     */
    public SaveDialogDecor(Context paramContext) {
        super(paramContext);
        // The field initializer has already set 65 by the time this runs, so the threshold becomes
        // 65 dp in pixels. At density 2.0 that gives 130 px.
        this.thresholdPx = ((int) (this.thresholdPx * (getResources().getDisplayMetrics()).density));
    }

    public SaveDialogDecor(Context paramContext,
            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.thresholdPx = ((int) (this.thresholdPx * (getResources().getDisplayMetrics()).density));
    }



    private SizeChangeListener sizeChangeListener;

    private int thresholdPx = 65;

    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);


        if (this.sizeChangeListener != null) {
            boolean changedSoftKeyboard = true;
            float screenHeight = WindowUtils.getScreenHeight(getContext());
            Rect localRect = new Rect();
            getWindowVisibleDisplayFrame(localRect);
            // The keyboard counts as not shown if the view spans the full screen height, or the
            // visible frame's bottom is within the threshold of it. Example: screen 1920, bottom
            // 1200, threshold 130 gives a gap of 720 > 130, so it is reported as shown.
            if (screenHeight == paramInt2 || Math.abs(screenHeight - localRect.bottom) <= this.thresholdPx) {
                changedSoftKeyboard = false;
            }
            this.sizeChangeListener.onSoftKeyboardChanged(changedSoftKeyboard);
            this.sizeChangeListener.onSizeSettled();
        }


    }

    /**
     * 设置尺寸变化事件
     * @param sizeChangeListener 尺寸变化事件
     */
    public void setOnSizeChangedListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface SizeChangeListener {

        void onSoftKeyboardChanged(boolean shown);

        void onSizeSettled();
    }
}
