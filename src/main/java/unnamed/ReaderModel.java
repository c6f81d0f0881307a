package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * An open PDF document as the reader shows it: its page count, each page's size in points, and
 * a page drawn into a bitmap of a given width. Pages are drawn by the platform's PdfRenderer.
 */
public final class ReaderModel {
    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;
    private final int[] widths;
    private final int[] heights;

    public ReaderModel(File file) throws IOException {
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            // a file that is no PDF: the reader shows its error
            descriptor.close();
            throw e;
        }
        int count = renderer.getPageCount();
        widths = new int[count];
        heights = new int[count];
        for (int i = 0; i < count; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            widths[i] = page.getWidth();
            heights[i] = page.getHeight();
            page.close();
        }
    }

    public final int getPageCount() {
        return widths.length;
    }

    public final int getPageWidth(int index) {
        return widths[index];
    }

    public final int getPageHeight(int index) {
        return heights[index];
    }

    /** Page index (from 0) drawn on white, width pixels wide and as tall as its shape gives. */
    public final synchronized Bitmap renderPage(int index, int width) {
        int height = Math.max(1, Math.round(width * (float) heights[index] / widths[index]));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        PdfRenderer.Page page = renderer.openPage(index);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    public final synchronized void close() {
        renderer.close();
        try {
            descriptor.close();
        } catch (IOException e) {
            // the document was only read
        }
    }
}
