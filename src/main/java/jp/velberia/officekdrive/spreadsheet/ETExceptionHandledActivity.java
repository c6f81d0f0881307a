package jp.velberia.officekdrive.spreadsheet;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;

/**
 * Installs a default uncaught exception handler that reports errors
 * through this activity's handler.
 */
public abstract class ETExceptionHandledActivity extends ActivityController {

    /**
     * Receives the reports from the uncaught exception handler installed in onCreate.
     */
    private Handler handler = new ErrorHandler(this);

    // Shows the generic error message
    static void showUnknownError(ETExceptionHandledActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.app_unknownError), 500).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default handler is process-wide, so each new activity replaces the previous one's.
        // The creating thread's id is passed along with this activity's handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(handler, Thread
                .currentThread().getId()));
    }

}
