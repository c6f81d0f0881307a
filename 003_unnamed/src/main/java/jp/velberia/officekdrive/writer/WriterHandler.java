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
            Writer.access$2300(writer, msg.arg1);
            break;
        case MSG_FIRST_PAGE:
            Writer.access$2800(writer);
            Writer.access$3300(writer);
            break;
        case MSG_LOADED:
            Writer.access$3400(writer);
            break;
        case MSG_PASSWORD:
            writer.loadProgressController.stop();
            Writer.access$3700(writer);
            break;
        case MSG_WRONG_PASSWORD:
            writer.loadProgressController.stop();
            Writer.access$3900(writer);
            break;
        case MSG_UNSUPPORTED:
            writer.loadProgressController.stop();
            Writer.access$3800(writer);
            writer.forceFinish();
            break;
        default:
            writer.loadProgressController.stop();
            writer.showLoadError();
            writer.forceFinish();
            break;
        }
    }
}
