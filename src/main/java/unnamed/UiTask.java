/*
 * Runs runTask on the main thread. When called there already, it runs at once; from any other
 * thread, a message is posted to a new Handler bound to the main looper, so the caller returns
 * without waiting.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class UiTask {
    public final void runOnMainThread(final Object... parameters) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            runTask(parameters);
        }
        else {
            // Each call from another thread creates its own Handler, and the parameters are
            // captured by the anonymous class until the message is handled.
            android.os.Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public final void handleMessage(android.os.Message message) {
                    runTask(parameters);
                }
            };
            android.os.Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    }

    public abstract void runTask(Object... parameters);
}
