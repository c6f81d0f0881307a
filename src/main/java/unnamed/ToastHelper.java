package unnamed;

import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;

/**
 * The spreadsheet's short messages, shown on the main thread from any thread. Duration 0 is
 * short, 1 long; a gravity of 0 keeps the toast's own place.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(final CharSequence text, final int duration, final int gravity) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(OfficeApp.getInstance(), text, duration);
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        });
    }

    public static void show(int resId, int duration, int gravity) {
        show(OfficeApp.getInstance().getText(resId), duration, gravity);
    }

    public static void show(int resId, int duration) {
        show(resId, duration, 0);
    }

    public static void show(String text, int duration) {
        show(text, duration, 0);
    }

    public static void showToast(int resId, int duration) {
        show(resId, duration, 0);
    }

    public static void showToast(String text, int duration) {
        show(text, duration, 0);
    }

    /** Queued behind the main thread's pending work even when called on it. */
    public static void postToast(final int resId, final int duration) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                show(resId, duration, 0);
            }
        });
    }
}
