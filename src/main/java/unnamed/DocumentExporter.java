package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;

import cn.norvavio.moffice.service.doc.Document;

/**
 * Writes a document opened through the office service to a PDF file, one PDF page a page, through
 * the project's own PDF writer (as the spreadsheet's print export does): each page is its drawing
 * at twice one pixel a point.
 */
public final class DocumentExporter {
    private final Document document;

    public DocumentExporter(Document document) {
        this.document = document;
    }

    public void saveAs(String path) throws IOException {
        PdfPageWriter pdf = new PdfPageWriter();
        try {
            if (!pdf.open(path)) {
                throw new IOException("Can't write " + path);
            }
            int width = document.getPageWidth(), height = document.getPageHeight();
            for (int i = 0; i < document.getPageCount(); i++) {
                Bitmap bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.scale(2, 2);
                document.drawPage(i, canvas);
                boolean added = pdf.addPage(bitmap, width, height, width <= height);
                bitmap.recycle();
                if (!added) {
                    throw new IOException("Can't write page " + (i + 1) + " to " + path);
                }
            }
        } finally {
            pdf.close();
            document.close();
        }
    }
}
