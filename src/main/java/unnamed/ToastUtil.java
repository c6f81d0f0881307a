/*
 * Keeps one context, one main-thread handler and the toast on screen in static fields. Each show
 * method ends in show(CharSequence, int): an id is first turned into text through the context. The
 * toast is built on the main thread, at once when the caller is on it and through the handler
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages from any thread. One toast is shown at a time: a new message replaces
 * the one on screen. A duration of 1 (Toast.LENGTH_LONG) or 2000 ms and more shows it long,
 * any other value short. Messages before init or setContext are dropped.
 */
public final class ToastUtil {
    private static Context context;
    /**
     * Created once, on the first setContext, and kept through destroy, so messages after a later
     * setContext can still be posted.
     */
    private static Handler handler;
    private static Toast current;

    private ToastUtil() {
    }

    public static void init(final Context appContext) {
        setContext(appContext);
    }

    /** Points the messages at another context, such as the activity that shows them. */
    public static void setContext(final Context newContext) {
        context = newContext;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void destroy() {
        if (current != null) {
            current.cancel();
            current = null;
        }
        // With context cleared, later show calls return early, and runnables already posted drop
        // their message.
        context = null;
    }

    public static void show(final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        // For example, 1 and 3000 give LENGTH_LONG, while 0 and 1500 give LENGTH_SHORT.
        final int length = duration == Toast.LENGTH_LONG || duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        final Runnable showIt = new Runnable() {
            @Override
            public void run() {
                // Checked again because destroy may run between posting and running.
                if (context == null) {
                    return;
                }
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(context, text, length);
                current.show();
            }
        };
        // handler is never null here: context can only be set through setContext, which creates
        // the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            handler.post(showIt);
        }
    }

    public static void show(final int resId, final int duration) {
        // Turning an id into text needs the context, so ids sent before init are dropped just like
        // text.
        if (context != null) {
            show(context.getString(resId), duration);
        }
    }

    /**
     * The methods from here on add nothing: text goes to show(CharSequence, int) and ids go to
     * show(int, int).
     */
    public static void showText(final CharSequence text, final int duration) {
        show(text, duration);
    }

    public static void showToast(final CharSequence text, final int duration) {
        show(text, duration);
    }

    public static void showToastText(final CharSequence text, final int duration) {
        show(text, duration);
    }

    public static void showToast(final int resId, final int duration) {
        show(resId, duration);
    }

    public static void showMessage(final int resId, final int duration) {
        show(resId, duration);
    }

    public static void showRes(final int resId, final int duration) {
        show(resId, duration);
    }

    public static void showResource(final int resId, final int duration) {
        show(resId, duration);
    }

    public static void showToastById(final int resId, final int duration) {
        show(resId, duration);
    }

    public static void showTextRes(final int resId, final int duration) {
        show(resId, duration);
    }

    public static void showResText(final int resId, final int duration) {
        show(resId, duration);
    }
}
