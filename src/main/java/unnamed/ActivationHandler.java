/*
 * Turns a message whose what is 1 into a background licence refresh: handleMessage starts an
 * ActivationTask, and its doInBackground builds a LicenseChecker from the stored context and
 * re-verifies the saved key.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

public final class ActivationHandler {
    Context appContext;
    private final int messageWhat = 1;
    /**
     * The Handler is built with no Looper argument, so it delivers messages on the looper of the
     * thread that constructs ActivationHandler. Any what value other than 1 is ignored.
     */
    public Handler handler = new Handler() {
        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    new ActivationTask().execute(new URL[0]);
                    return;
                default:
                    return;
            }
        }
    };

    public ActivationHandler(Context context) {
        this.appContext = context;
    }

    final class ActivationTask extends BackgroundTask2 {
        @Override // unnamed.BackgroundTask2
        protected final Object doInBackground(Object[] objArr) {
            new LicenseChecker(ActivationHandler.this.appContext).refreshLicense();
            return null;
        }

        ActivationTask() {
        }
    }
}
