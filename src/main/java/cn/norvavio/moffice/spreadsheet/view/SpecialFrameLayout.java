package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editor's root frame. When the system keyboard opens or closes the window resizes it, and it
 * tells its listener: a frame that lost more than a quarter of the screen's height to a resize is
 * taken to sit over a shown keyboard.
 */
public class SpecialFrameLayout extends FrameLayout {
    public interface SoftKeyboardListener {
        void onSoftKeyboardVisibility(boolean softKeyboardShown);
    }

    private SoftKeyboardListener softKeyboardListener;
    private boolean softKeyboardShown;

    public SpecialFrameLayout(Context context) {
        super(context);
    }

    public SpecialFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSoftKeyboardListener(SoftKeyboardListener listener) {
        this.softKeyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a change of height alone is a keyboard; a turn of the screen changes both.
        if (oldHeight == 0 || width != oldWidth) {
            return;
        }
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        boolean shown;
        if (oldHeight - height > screenHeight / 4) {
            shown = true;
        } else if (height - oldHeight > screenHeight / 4) {
            shown = false;
        } else {
            return;
        }
        if (shown != softKeyboardShown) {
            softKeyboardShown = shown;
            if (softKeyboardListener != null) {
                softKeyboardListener.onSoftKeyboardVisibility(shown);
            }
        }
    }
}
