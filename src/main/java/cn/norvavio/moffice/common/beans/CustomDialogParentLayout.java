/*
 * Dialog parent layout that, on phones and only when limiting is on, caps its height at a fraction
 * of the screen height by measuring again at exactly that cap.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.WindowUtils;

public class CustomDialogParentLayout extends LinearLayout {
    /**
     * Static, so a ratio set through any instance applies to every instance measured afterwards.
     */
    private static float maxHeightRatio = 0.8f;
    private boolean limitHeight = false;

    public CustomDialogParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Tablets and unlimited layouts keep the first measurement.
        if (WindowUtils.isPhone(getContext()) && this.limitHeight) {
            int height = getMeasuredHeight();
            int screenHeight = (int) (maxHeightRatio * ((float) WindowUtils.getScreenHeight(getContext())));
            if (height > screenHeight) {
                // Measures again at exactly the capped height. On a 2000 px screen at 0.8 that is
                // 1600 px.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    public void setLimitHeight(boolean limitHeight) {
        this.limitHeight = limitHeight;
    }

    /**
     * The ratio is stored even when limiting is off, and it changes the cap for all instances.
     */
    public void setLimitHeight(boolean limitHeight, float ratio) {
        this.setLimitHeight(limitHeight);
        maxHeightRatio = ratio;
    }
}
