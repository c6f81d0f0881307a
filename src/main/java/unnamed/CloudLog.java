package unnamed;

import android.util.Log;

/** Log of the cloud service, written to the Android log under the caller's tag. */
public final class CloudLog {

    private CloudLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
