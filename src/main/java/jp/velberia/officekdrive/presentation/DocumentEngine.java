package jp.velberia.officekdrive.presentation;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.norvavio.moffice.presentation.AppConfig;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.presentation.views.HorizontalListAdapter;

import unnamed.PptContext;
import unnamed.PresentationState;
import unnamed.SlideManager;

/**
 * Opens a presentation with the program's slide engine (SlideManager) and runs the screen's work
 * on it, one task at a time on a thread of its own. Loading reports each slide to the message
 * handler as it is ready: MSG_SLIDE_LOADED with its SlideInfo, or MSG_NO_SLIDE for a document
 * without slides, MSG_NOT_SUPPORTED for one the engine cannot read.
 */
public final class DocumentEngine {
    static final int MSG_SLIDE_LOADED = 20;
    static final int MSG_NO_SLIDE = 21;
    static final int MSG_NOT_SUPPORTED = 22;

    final EngineDocument document;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>());
    private MessageHandler messageHandler;
    private int screenWidth;
    private int screenHeight;

    public DocumentEngine(String filePath) {
        document = new EngineDocument(filePath);
        SlideInfoCache.clear();
    }

    public static void setState(EngineState state) {
        if (state != null) {
            PresentationState.setState(state.state);
        }
    }

    public static EngineState getState() {
        return EngineState.of(PresentationState.getCurrentState());
    }

    public static EngineState getLastState() {
        return EngineState.of(PresentationState.getPreviousState());
    }

    public EngineDocument getDocument() {
        return document;
    }

    public EngineDocument.Info getInfo() {
        return document.getInfo();
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** The screen's width in the orientation given (2 is landscape, anything else portrait). */
    int getScreenWidth(int orientation) {
        return orientation == 2 ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
    }

    int getScreenHeight(int orientation) {
        return orientation == 2 ? Math.min(screenWidth, screenHeight) : Math.max(screenWidth, screenHeight);
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public float getThumbWidth() {
        return HorizontalListAdapter.THUMB_WIDTH;
    }

    public float getThumbHeight() {
        return HorizontalListAdapter.THUMB_HEIGHT;
    }

    /** The bitmap format of slide thumbnails. */
    public Bitmap.Config getRenderOptions() {
        return Bitmap.Config.RGB_565;
    }

    /** The program's layout context of the open deck, which lays out and finds a slide's shapes. */
    public PptContext getRenderContext() {
        return SlideManager.getPresentation().getPptContext();
    }

    public void submit(EngineTask task) {
        task.queue();
        executor.execute(task);
    }

    /**
     * Opens the file, then queues one task per slide that draws its thumbnail and reports it, so
     * the screen's own tasks can run between them.
     */
    public void load() {
        submit(new EngineTask(this, "DocumentEngine.load") {
            @Override
            public Object execute() {
                int count;
                try {
                    // The program's engine takes its resources through the context its screen sets.
                    AppConfig.context = OfficeApp.getInstance().getApplicationContext();
                    SlideManager.openPresentation(document.getFilePath());
                    SlideManager.initSlideInfos();
                    count = SlideManager.getSlideCount();
                } catch (Throwable e) {
                    Log.e("DocumentEngine", "open " + document.getFilePath(), e);
                    messageHandler.send(MSG_NOT_SUPPORTED);
                    return null;
                }
                if (count <= 0) {
                    messageHandler.send(MSG_NO_SLIDE);
                }
                for (int i = 0; i < count; i++) {
                    submit(new SlideLoadTask(DocumentEngine.this, i));
                }
                return null;
            }
        });
    }

    /** Measures one slide, draws its thumbnail and reports it to the screen. */
    private static final class SlideLoadTask extends EngineTask {
        private final int index;

        SlideLoadTask(DocumentEngine engine, int index) {
            super(engine, "DocumentEngine.loadSlide");
            this.index = index;
        }

        @Override
        public Object execute() {
            SlideNode node = engine.document.getSlideNode(index);
            SlideInfo info = SlideRenderer.measure(engine, node, index);
            SlideRenderer.renderThumbnail(engine.document, node, index, (int) engine.getThumbWidth(),
                    (int) engine.getThumbHeight(), engine.getRenderOptions());
            engine.messageHandler.send(MSG_SLIDE_LOADED, info);
            return null;
        }
    }

    /** Stops the engine's thread and closes the document in the program's engine. */
    public void release() {
        executor.shutdownNow();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        SlideRenderer.clear();
        if (SlideManager.getPresentation() != null) {
            SlideManager.closePresentation();
        }
    }
}
