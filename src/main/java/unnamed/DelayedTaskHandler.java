/*
 * Lets callers post message 1 to the handler, possibly delayed, so that a registration check runs
 * on a background task.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

/**
 * Starts a ReleaseClient registration check on a BackgroundTask when message 1 arrives.
 */
public final class DelayedTaskHandler {
    Handler handler;
    private final int taskMessage;
    Context context;

    public DelayedTaskHandler(Context context) {
        super();
        this.taskMessage = 1;

        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // this constructor must run on a thread that has one; message codes other than 1 are
        // ignored.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        new BackgroundTask().execute(new URL[0]);
                        break;
                    default:
                        break;
                }
            }
        };

        this.context = context;
    }

    final class BackgroundTask extends BackgroundTask2 {
        private BackgroundTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            (new ReleaseClient(DelayedTaskHandler.this.context)).checkRegistration();
            return null;
        }
    }
}
