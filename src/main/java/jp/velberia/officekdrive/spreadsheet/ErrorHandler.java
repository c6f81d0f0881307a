package jp.velberia.officekdrive.spreadsheet;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the activity's thread and shows the generic error message for each report that the
 * uncaught exception handler sends.
 */
final class ErrorHandler extends Handler {
    private final ETExceptionHandledActivity activity;

    ErrorHandler(ETExceptionHandledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ETExceptionHandledActivity.showUnknownError(activity);
    }
}
