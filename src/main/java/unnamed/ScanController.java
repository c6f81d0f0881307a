/*
 * Loads a ReaderModel from a path on a new thread and hands the result to the reader on the main
 * thread, tracking progress in one shared state field. The main-thread callback sets READY or
 * IDLE, then runs the optional done action. refresh reloads the source only from READY and
 * invalidates the reading view afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import cn.norvavio.moffice.pdf.PDFReader;
import cn.norvavio.moffice.pdf.ScrollReadingView;

/**
 * Reads the document at its source off the UI thread and hands it to the reader; refresh reads
 * it again, so a file changed on disk shows anew.
 */
public final class ScanController {
    private static final int IDLE = 0, PENDING = 1, READY = 2, REFRESHING = 3;

    private final PDFReader reader;
    private final String source;
    private final ScrollReadingView readingView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the posted callback writes it on the main thread while the load and isX
     * methods may run elsewhere.
     */
    private volatile int state = IDLE;

    public ScanController(PDFReader reader, String source, ScrollReadingView readingView) {
        this.reader = reader;
        this.source = source;
        this.readingView = readingView;
    }

    public final String getSource() {
        return source;
    }

    public final void load(final String path, final Runnable done) {
        // Example: loading again after a success moves READY to REFRESHING; from IDLE, PENDING or
        // REFRESHING it becomes PENDING.
        state = state == READY ? REFRESHING : PENDING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReaderModel model = null;
                try {
                    model = new ReaderModel(new File(path));
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                final ReaderModel loaded = model;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is set before the reader callbacks, so they already see READY
                        // or IDLE.
                        state = loaded != null ? READY : IDLE;
                        if (loaded != null) reader.onModelLoaded(loaded);
                        else reader.onLoadFailed(path);
                        if (done != null) done.run();
                    }
                });
            }
        }, "pdf-load").start();
    }

    public final void refresh() {
        // A refresh while a load is pending or after a failed load is dropped.
        if (state == READY) {
            load(source, new Runnable() {
                @Override
                public void run() {
                    readingView.invalidate();
                }
            });
        }
    }

    public final boolean isReady() {
        return state == READY;
    }

    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    public final boolean isPending() {
        return state == PENDING;
    }
}
