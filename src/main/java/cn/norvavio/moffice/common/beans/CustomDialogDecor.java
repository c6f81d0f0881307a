/*
 * Dialog root layout that, on each size change, guesses whether the soft keyboard is showing.
 * After an orientation change it tells one listener once the resized layout arrives.
 * onConfigurationChanged only raises a flag, and the next onSizeChanged uses it and clears it.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.WindowUtils;

public class CustomDialogDecor extends LinearLayout {
    private OnAfterOrientationChangedListener listener;
    private boolean orientationChanged;
    /**
     * 65 dp, turned into pixels in each constructor: 130 px at density 2.0.
     */
    private int softInputThreshold = 65;
    private boolean softInputVisible = false;

    public interface OnAfterOrientationChangedListener {
        void onAfterOrientationChanged();
    }

    public CustomDialogDecor(Context context) {
        super(context);
        this.softInputThreshold = (int) (((float) this.softInputThreshold) * getResources().getDisplayMetrics().density);
    }

    public CustomDialogDecor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.softInputThreshold = (int) (((float) this.softInputThreshold) * getResources().getDisplayMetrics().density);
    }

    public final boolean isSoftInputVisible() {
        return this.softInputVisible;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Skips super and only marks that the next size change follows a rotation.
        this.orientationChanged = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        boolean z = true;
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: screen height 1920 and the visible frame ending at 1200 leave a 720 px gap,
        // above 130, so the keyboard counts as shown. A frame ending at 1900 leaves a 20 px gap,
        // so it does not. A view as tall as the screen always counts as no keyboard.
        float screenHeight = WindowUtils.getScreenHeight(getContext());
        Rect decorRect = new Rect();
        getWindowVisibleDisplayFrame(decorRect);
        // the soft input is taken as shown when the visible frame ends well above the screen bottom
        if (screenHeight == h || Math.abs(screenHeight - decorRect.bottom) <= this.softInputThreshold) {
            z = false;
        }
        this.softInputVisible = z;
        if (this.orientationChanged) {
            if (this.listener != null) {
                this.listener.onAfterOrientationChanged();
            }
            this.orientationChanged = false;
        }
    }

    /**
     * The listener hears only the first size change after an orientation change.
     */
    public void setOnSizeChangedListener(OnAfterOrientationChangedListener l) {
        this.listener = l;
    }
}
