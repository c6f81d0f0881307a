/*
 * Shows one tip at a time in a popup over the activity's content view, dismissing any tip still
 * shown, and closes it through a delayed post on that view.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.spreadsheet.ActivityRef;

/**
 * A short message over the editor, centred on a point of the screen (above the button that gave
 * it), that goes by itself: after 2 seconds for duration 0, 3.5 seconds for 1.
 */
public final class FloatingTip {
    /**
     * The last popup shown, kept only so that the next show can dismiss it first.
     */
    private static PopupWindow shown;

    private FloatingTip() {
    }

    public static void show(int resId, int duration, int x, int y) {
        View parent = ActivityRef.contentView;
        // A view without a window token cannot host the popup, so the call does nothing until the
        // content view is in a window.
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        TextView text = new TextView(parent.getContext());
        text.setText(resId);
        text.setTextColor(0xFFFFFFFF);
        // Horizontal padding of 8 dp and vertical padding of 4 dp, scaled by density: 16 px and 8
        // px at density 2.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        // Measured without limits first, so the popup is sized to the text.
        text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final PopupWindow popup = new PopupWindow(text, text.getMeasuredWidth(), text.getMeasuredHeight());
        popup.setBackgroundDrawable(new ColorDrawable(0xD0303030));
        // x minus half the width centres the tip on x. Both coordinates are clamped at 0, so a tip
        // near the left edge shifts right instead of starting off screen.
        popup.showAtLocation(parent, 0, Math.max(0, x - text.getMeasuredWidth() / 2), Math.max(0, y));
        shown = popup;
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A popup already replaced by a later show was dismissed at that time, so this
                // check skips it.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }, duration == 1 ? 3500 : 2000);
    }
}
