/*
 * Wraps InputMethodManager calls for showing, hiding, toggling and checking the soft keyboard.
 * Helpers that take a view return false for a null view or a missing manager instead of throwing.
 * getInputMethodManager keeps the last manager it fetched in a static field, and returns that
 * cached one when given a null context. hideKeyboardThen uses DelayedResultReceiver to run a
 * callback 100 ms after the input method reports its hide result.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private static InputMethodManager cachedManager = null;

    public static boolean showKeyboard(View view) {
        InputMethodManager inputMethodManager;
        // The manager is fetched through the view's context; flags 0 request a plain show.
        return view != null && (inputMethodManager = getInputMethodManager(view.getContext())) != null && inputMethodManager.showSoftInput(view, 0);
    }

    public static boolean hideKeyboard(View view) {
        // The keyboard is hidden for the window the view is attached to, identified by its window
        // token.
        return view != null && hideSoftInputWithReceiver(view.getContext(), view.getWindowToken(), null);
    }

    public static boolean isKeyboardActive(View view) {
        InputMethodManager inputMethodManager;
        return view != null && (inputMethodManager = getInputMethodManager(view.getContext())) != null && inputMethodManager.isActive(view);
    }

    public static void toggleKeyboard(View view) {
        if (view != null) {
            toggleSoftInput2(view.getContext());
        }
    }

    public static boolean hideSoftInput(Context context, IBinder iBinder) {
        return hideSoftInputWithReceiver(context, iBinder, null);
    }

    private static boolean hideSoftInputWithReceiver(Context context, IBinder iBinder, ResultReceiver resultReceiver) {
        InputMethodManager inputMethodManager = getInputMethodManager(context);
        return inputMethodManager != null && inputMethodManager.hideSoftInputFromWindow(iBinder, 0, resultReceiver);
    }

    public static boolean hideKeyboardWithReceiver(View view, ResultReceiver resultReceiver) {
        return view != null && hideSoftInputWithReceiver(view.getContext(), view.getWindowToken(), resultReceiver);
    }

    public static boolean hideKeyboardThen(View view, Runnable runnable) {
        // The receiver's Handler is bound to the calling thread's looper, so the callback later
        // runs on that thread; when hiding succeeds, the callback waits for the result instead of
        // running here.
        boolean hidden = hideKeyboardWithReceiver(view, new DelayedResultReceiver(new Handler(), runnable));
        // If nothing was hidden no result arrives, so run the callback right away
        if (!hidden && runnable != null) {
            runnable.run();
        }
        return hidden;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        if (context == null) {
            // With no context, the manager fetched by the latest earlier call is returned, or null
            // if none was ever fetched.
            return cachedManager;
        }
        cachedManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return cachedManager;
    }

    public static void showInputMethodPicker(Context context) {
        InputMethodManager inputMethodManager = getInputMethodManager(context);
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    public static void toggleSoftInput2(Context context) {
        // The manager is used without a null check, so this needs a non-null context or an earlier
        // cached manager. HIDE_NOT_ALWAYS is passed as the hide flag.
        getInputMethodManager(context).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Receives the input method's result and runs a stored callback 100 ms later on the same
     * handler.
     */
    static final class DelayedResultReceiver extends ResultReceiver {
        final Handler handler;
        private Runnable callback;

        public DelayedResultReceiver(Handler handler, Runnable runnable) {
            super(handler);
            this.handler = handler;
            this.callback = runnable;
        }

        @Override // android.os.ResultReceiver
        protected final void onReceiveResult(int i, Bundle bundle) {
            // The result code and bundle are not read; any result triggers the delayed callback.
            this.handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (DelayedResultReceiver.this.callback != null) {
                        DelayedResultReceiver.this.callback.run();
                    }
                }
            }, 100L);
        }
    }
}
