/*
 * start runs WriterDocument.load on a thread named writer-load and passes this monitor as its
 * listener. load's callbacks onStart and onComplete become progress messages of 0 and 100, and the
 * other callbacks are ignored. When load returns, its result code is posted to the screen's
 * handler. There finished is set and the code is turned into one of the handler's messages.
 */
package unnamed;

import android.os.Handler;

import jp.velberia.officekdrive.writer.Writer;
import jp.velberia.officekdrive.writer.WriterHandler;

/**
 * Reads the second writer screen's document on its own thread and reports to the screen's
 * handler: progress, then the first page and the end of loading, or why the document could not
 * be read. The editor's layout manager shows nothing until the monitor has finished.
 */
public final class LoadMonitor implements ProgressListener {
    private final Writer writer;
    /**
     * Volatile because it is written inside a Runnable posted to the handler and may be read from
     * other threads.
     */
    private volatile boolean finished;
    private Thread thread;

    public LoadMonitor(Writer writer) {
        this.writer = writer;
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        final WriterDocument document = writer.getDocument();
        // A second call, or a writer with no document, does nothing, so one monitor loads at most
        // once.
        if (document == null || thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = document.load(LoadMonitor.this);
                final Handler handler = writer.getHandler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before any message is sent, so a handler acting on those messages
                        // sees the load as finished.
                        finished = true;
                        // Result 0 reloads the layout and sends first page, then loaded. Results
                        // 6, 7 and 2 send the password, wrong-password and unsupported messages,
                        // and any other code sends failed.
                        if (result == 0) {
                            if (writer.getTextEditor() != null) {
                                writer.getTextEditor().getLayoutManager().reload();
                            }
                            handler.sendEmptyMessage(WriterHandler.MSG_FIRST_PAGE);
                            handler.sendEmptyMessage(WriterHandler.MSG_LOADED);
                        } else if (result == 6) {
                            handler.sendEmptyMessage(WriterHandler.MSG_PASSWORD);
                        } else if (result == 7) {
                            handler.sendEmptyMessage(WriterHandler.MSG_WRONG_PASSWORD);
                        } else if (result == 2) {
                            handler.sendEmptyMessage(WriterHandler.MSG_UNSUPPORTED);
                        } else {
                            handler.sendEmptyMessage(WriterHandler.MSG_FAILED);
                        }
                    }
                });
            }
        }, "writer-load");
        thread.start();
    }

    private void progress(int percent) {
        Handler handler = writer.getHandler();
        // The percentage travels in the message's first int argument.
        handler.sendMessage(handler.obtainMessage(WriterHandler.MSG_PROGRESS, percent, 0));
    }

    @Override
    public void onStart() {
        progress(0);
    }

    @Override
    public void onComplete() {
        progress(100);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void setTotal(int total) {
    }

    @Override
    public void cellProcessed() {
    }

    @Override
    public void onProgress(long bytes) {
    }
}
