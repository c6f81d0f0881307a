package cn.norvavio.moffice.spreadsheet.ui;

import android.view.Gravity;
import android.widget.Toast;

/**
 * The spreadsheet's one shared toast, which UiHandler.init creates. Each call shows a message on
 * it, replacing the one on screen. A duration of 1 (Toast.LENGTH_LONG) shows it long.
 */
public final class TipToast {
    public static Toast toast;

    /** The toast whose usual place is kept below, before a custom place is set on it. */
    private static Toast placed;
    private static int usualGravity;
    private static int usualXOffset;
    private static int usualYOffset;

    private TipToast() {
    }

    /** Shows the string resource resId at the toast's usual place. */
    public static void showTip(int resId, int duration) {
        if (toast == null) {
            return;
        }
        if (placed == toast) {
            toast.setGravity(usualGravity, usualXOffset, usualYOffset);
        }
        show(resId, duration);
    }

    private static void show(int resId, int duration) {
        toast.setText(resId);
        toast.setDuration(length(duration));
        toast.show();
    }

    /** Shows a status message for about delaySecond seconds. */
    public static void showStatus(String message, int delaySecond) {
        if (toast == null || message == null) {
            return;
        }
        toast.setText(message);
        toast.setDuration(delaySecond > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Shows the string resource resId, yOffset pixels above the bottom of the screen. */
    public static void showPosition(int resId, int duration, int yOffset) {
        if (toast == null) {
            return;
        }
        keepUsualPlace();
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        show(resId, duration);
    }

    /** Places the toast at the top left corner of the given screen rectangle. */
    public static void showLayout(int left, int top, int right, int bottom) {
        if (toast == null) {
            return;
        }
        keepUsualPlace();
        toast.setGravity(Gravity.TOP | Gravity.LEFT, left, top);
        toast.show();
    }

    private static void keepUsualPlace() {
        if (placed != toast) {
            placed = toast;
            usualGravity = toast.getGravity();
            usualXOffset = toast.getXOffset();
            usualYOffset = toast.getYOffset();
        }
    }

    private static int length(int duration) {
        return duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
