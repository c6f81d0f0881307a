package cn.norvavio.moffice.spreadsheet;

/** The formula bar's name for the spreadsheet's short messages (unnamed.ToastHelper). */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(int resId, int duration) {
        unnamed.ToastHelper.show(resId, duration);
    }

    public static void show(int resId, int duration, int gravity) {
        unnamed.ToastHelper.show(resId, duration, gravity);
    }
}
