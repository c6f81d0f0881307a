package cn.norvavio.moffice.writer.service.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import java.io.File;

import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Documents;

import unnamed.ProgressListener;
import unnamed.TextDocument;
import unnamed.TextLayout;

/**
 * The writer's documents for the office service, which loads this class by name. A document is
 * read whole on the calling thread and laid out in pages at one pixel a point, as a PDF page
 * measures them.
 */
public class DocumentsImpl implements Documents {
    private final Context context;

    public DocumentsImpl(Context context) {
        this.context = context;
    }

    @Override
    public Document open(String path, String password) {
        TextDocument document = new TextDocument();
        try {
            if (document.openNamed(new File(path).getName(), path, password, false) != 0
                    || document.open(new ServiceLoad(), null) != 0) {
                document.dispose();
                return null;
            }
        } catch (Exception e) {
            document.dispose();
            return null;
        }
        DisplayMetrics points = new DisplayMetrics();
        points.setTo(context.getResources().getDisplayMetrics());
        // TextLayout turns points into pixels by xdpi: 72 makes one pixel a point.
        points.xdpi = 72f;
        points.ydpi = 72f;
        points.density = 1f;
        points.scaledDensity = 1f;
        TextLayout layout = new TextLayout(points);
        layout.setDocument(document);
        layout.layout(0, 1f, true);
        return new PagedDocument(document, layout);
    }

    /**
     * The load's listener: the service's caller waits for open's answer on its own thread and
     * shows no progress, so the load's steps go unheard.
     */
    static final class ServiceLoad implements ProgressListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete() {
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

    /** A loaded writer document and its page layout. */
    static final class PagedDocument implements Document {
        private final TextDocument document;
        private final TextLayout layout;

        PagedDocument(TextDocument document, TextLayout layout) {
            this.document = document;
            this.layout = layout;
        }

        @Override
        public int getPageCount() {
            return layout.getPageCount();
        }

        @Override
        public int getPageWidth() {
            return layout.getPageWidth();
        }

        @Override
        public int getPageHeight() {
            return layout.getPageHeight();
        }

        /** The layout puts its pages one under the other with a gap round each; one is cut out. */
        @Override
        public void drawPage(int index, Canvas canvas) {
            int top = layout.getPageTop(index);
            canvas.save();
            canvas.translate(-layout.getPageLeft(), -top);
            layout.draw(canvas, top, top + layout.getPageHeight());
            canvas.restore();
        }

        @Override
        public void close() {
            document.dispose();
        }
    }
}
