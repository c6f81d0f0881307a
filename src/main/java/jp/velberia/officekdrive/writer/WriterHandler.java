/*
 * Turns each message code into one call on the writer, so loading news from another thread reaches
 * the writer through this handler's looper. Messages are ignored once the writer is finishing.
 * Every failure or password case stops the load progress controller before its dialog, toast or
 * error runs.
 */
package jp.velberia.officekdrive.writer;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the load monitor's news of the document being read to the writer on its own thread: the
 * progress, the first page shown, the end of loading, and why a load failed.
 */
public final class WriterHandler extends Handler {
    public static final int MSG_PROGRESS = 0;
    public static final int MSG_FIRST_PAGE = 1;
    public static final int MSG_LOADED = 2;
    public static final int MSG_PASSWORD = 3;
    public static final int MSG_WRONG_PASSWORD = 4;
    public static final int MSG_UNSUPPORTED = 5;
    public static final int MSG_FAILED = 6;

    private final Writer writer;

    WriterHandler(Writer writer) {
        this.writer = writer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (writer.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case MSG_PROGRESS:
            // arg1 carries the progress value; other fields of the message are not read.
            Writer.setLoadProgress(writer, msg.arg1);
            break;
        case MSG_FIRST_PAGE:
            // The page is shown before the document info refresh is scheduled.
            Writer.showFirstPage(writer);
            Writer.refreshDocumentInfoLater(writer);
            break;
        case MSG_LOADED:
            Writer.finishLoading(writer);
            break;
        case MSG_PASSWORD:
            writer.loadProgressController.stop();
            Writer.showPasswordDialog(writer);
            break;
        case MSG_WRONG_PASSWORD:
            writer.loadProgressController.stop();
            Writer.showWrongPasswordDialog(writer);
            break;
        case MSG_UNSUPPORTED:
            writer.loadProgressController.stop();
            Writer.showUnsupportedToast(writer);
            writer.forceFinish();
            break;
        // Besides MSG_FAILED, any code without its own case, such as an unknown one, lands here.
        default:
            writer.loadProgressController.stop();
            writer.showLoadError();
            writer.forceFinish();
            break;
        }
    }
}
